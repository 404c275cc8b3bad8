/*
 * Checks the combat tag. Once activated, a harmful hit or effect between players tags both, and a
 * forbidden command is refused until the timer runs out. The setup forbids tum, so /tum combat
 * timer get also probes whether Admin is tagged.
 */
package host;

import static host.Play.to;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CombatTest {
    /**
     * Both players are told in their action bar, Admin's line first.
     */
    private static final String TAGGED = to("Admin, action bar", "In combat") + "\n" + to("Bob, action bar", "In combat");
    private static final String BLOCKED = to("Admin", "Can't use /tum while in combat");

    @TempDir
    Path world;
    Play play;

    @BeforeEach
    void start() {
        play = new Play(world);
        // the tags live in memory for the whole JVM, as in the game; disabling drops those of earlier tests
        play.run("/tum combat disable", "join Bob", "/tum combat timer set 10", "/tum combat forbid command add tum");
    }

    @Test
    void aPvpHitTagsBothAndBlocksAForbiddenCommandUntilTheTimerRunsOut() {
        // Before activation, a hit prints nothing and tags nobody.
        assertEquals("", play.run("hurt Bob Admin"));
        assertEquals(to("Admin", "activated") + "\n" + TAGGED + "\n" + BLOCKED,
                play.run("/tum combat activate", "hurt Bob Admin", "/tum combat timer get"));
        // Ten seconds is 200 ticks, so after 199 ticks Admin is still tagged.
        assertEquals(BLOCKED, play.run("tick 199", "/tum combat timer get"));
        // The 200th tick frees Admin, so the command runs and replies.
        assertEquals(to("Admin", "10s"), play.run("tick", "/tum combat timer get"));
    }

    @Test
    void aSecondHitRestartsTheTimerWithoutASecondMessage() {
        // The second hit prints no new tag message.
        assertEquals(to("Admin", "activated") + "\n" + TAGGED, play.run("/tum combat activate", "hurt Bob Admin", "tick 100", "hurt Bob Admin"));
        // This is 250 ticks after the first hit but 150 after the second, so the second hit
        // restarted the count.
        assertEquals(BLOCKED, play.run("tick 150", "/tum combat timer get"));
    }

    @Test
    void selfHarmAndSubordinatesOfTheVictimOrOfOfflineOwnersTagNobody() {
        play.run("/tum combat activate", "join Carol", "leave Carol");
        // A player hurting himself, his own pet hurting him and the pet of offline Carol all tag
        // nobody.
        assertEquals("", play.run("hurt Admin Admin", "hurt pet:Admin Admin", "hurt pet:Carol Admin"));
        assertEquals(TAGGED, play.run("hurt pet:Bob Admin"));
    }

    @Test
    void onlyHarmfulEffectsTag() {
        play.run("/tum combat activate");
        // Only the harmful effect prints the tag messages.
        assertEquals(TAGGED, play.run("effect Bob Admin beneficial", "effect Bob Admin harmful"));
    }

    @Test
    void commandsRunOutOfCombatAndUnforbiddenOnesInCombat() {
        // Once the console removes tum from the forbidden list, Admin's tagged /tum runs again.
        assertEquals(to("Admin", "activated", "10s") + "\n" + TAGGED + "\n" + to("console", "removed") + "\n" + to("Admin", "10s"),
                play.run("/tum combat activate", "/tum combat timer get", "hurt Bob Admin",
                        "as console", "/tum combat forbid command remove tum", "as Admin", "/tum combat timer get"));
    }

    @Test
    void theConsoleIsNeverBlockedClearsTimersAndDisablingDropsThemAll() {
        play.run("/tum combat activate", "hurt Bob Admin", "as console");
        // @a matches the two online players, hence "cleared 2".
        assertEquals(to("console", "cleared 2") + "\n" + to("Admin", "10s"),
                play.run("/tum combat timer clear @a", "as Admin", "/tum combat timer get"));
        play.run("hurt Bob Admin", "as console");
        // Reactivating after a disable does not bring back the earlier tags.
        assertEquals(to("console", "disabled", "activated") + "\n" + to("Admin", "10s"),
                play.run("/tum combat disable", "/tum combat activate", "as Admin", "/tum combat timer get"));
    }
}
