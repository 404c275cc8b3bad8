/*
 * Drives the host through Play to open the tracker, inactivity and magicule screens, and reads
 * back the texts each open screen draws. It also sends the remove-uniques and setting payloads as
 * a client would. Each test starts a fresh host on its own temporary world. setClientPlayer
 * decides whose client the following payloads come from, and later sends in the same test act for
 * that player. Screen assertions follow the order of run lines: a screen opened by a command or
 * key stays the one drawn() renders until another opens.
 */
package host;

import static host.Play.drawn;
import static host.Play.to;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansano.tensura.neoforge.net.RemoveUniquesPayload;
import com.lansano.tensura.neoforge.net.SetEpGainPayload;
import com.lansano.tensura.neoforge.net.SetMasteryPayload;

import dev.architectury.networking.NetworkManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientScreensTest {
    /**
     * Id of a unique that the offline-removal test asks to remove from Bob, who holds only
     * heat_sense.
     */
    private static final ResourceLocation GLUTTON = ResourceLocation.fromNamespaceAndPath("tensura", "glutton");

    @TempDir
    Path world;
    Play play;
    /**
     * Kept from the host so tests can look up profiles and online players by name.
     */
    MinecraftServer server;

    @BeforeEach
    void start() {
        play = new Play(world);
        server = play.host.getServer();
    }

    private UUID uuid(String name) {
        // Resolves a name through the server's profile cache, which also knows players who have
        // left; orElseThrow fails the test at once for a name never seen.
        return server.getProfileCache().get(name).orElseThrow().getId();
    }

    @Test
    void theTrackerShowsAnOperatorsChatAndCommandsOnly() {
        // The outputs of the three lines come back joined in order: the chat echo, the epCap reply
        // "off", then the screen notice.
        assertEquals("<Admin> hello there\n" + to("Admin", "off") + "\n[screen] Admin log",
                play.run("say hello there", "/tum epCap get", "/tum tracker Admin"));
        List<String> lines = drawn();
        assertEquals("Admin log", lines.get(0));
        // Index 1 is the first entry's timestamp, in the form two digits, dot, two digits, then a
        // time; index 2 is that entry's chat text.
        assertTrue(lines.get(1).matches("\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d") && lines.get(2).equals("hello there"), lines.toString());
        // Index 3 is the second entry's timestamp, so the command typed after the chat lands at
        // index 4.
        assertEquals("/tum epCap get", lines.get(4));

        // Only the last printed line is kept, since join and chat also print. Bob's own chat
        // leaves his log empty, while Admin's chat is logged.
        assertEquals("[screen] Bob log", play.run("join Bob", "as Bob", "say hi", "as Admin", "/tum tracker Bob").lines().reduce((a, b) -> b).orElseThrow());
        assertEquals(List.of("Bob log", "no entries"), drawn());
        // The console gets an error instead of a screen.
        assertEquals(to("console", "error"), play.run("as console", "/tum tracker Admin"));
    }

    @Test
    void theWheelScrollsTheTrackerLogToItsLastAndFirstEntries() {
        // Forty chat lines plus the tracker command give 41 entries, more than the screen shows at
        // once.
        for (int i = 1; i <= 40; i++) play.run("say line " + i);
        // A negative wheel delta inside the log scrolls to the end, so the newest entry, the
        // tracker command, is the last text drawn.
        play.run("/tum tracker Admin", "scroll 240 140 -30");
        List<String> lines = drawn();
        assertEquals("/tum tracker Admin", lines.get(lines.size() - 1));
        assertTrue(lines.contains("line 40") && !lines.contains("line 1"), lines.toString());
        play.run("scroll 240 140 30");
        lines = drawn();
        assertTrue(lines.contains("line 1") && !lines.contains("/tum tracker Admin"), lines.toString());
    }

    @Test
    void inactivityListsTheLongestGoneFirstAndTwoClicksRemoveAUnique() throws Exception {
        play.run("join Bob", "skill Bob learn tensura:glutton", "leave Bob", "skill Admin learn tensura:sage");
        Path bobFile = world.resolve("playerdata/" + uuid("Bob") + ".dat");
        // Backdating Bob's file by three days and 7200 seconds gives the "3d 2h" shown below. It
        // also puts Bob above Admin, who is online.
        Files.setLastModifiedTime(bobFile, FileTime.from(Instant.now().minus(3, ChronoUnit.DAYS).minusSeconds(7200)));
        assertEquals("[screen] Inactivity", play.run("/tum inactivity"));
        assertEquals(List.of("Inactivity", "Bob", "Inactive 3d 2h", "tensura:glutton", "Admin", "Online", "tensura:sage"), drawn());

        // Both clicks hit Bob's glutton row: the first arms it and the second removes it.
        play.run("click 60 75", "click 60 75");
        assertEquals(List.of("Inactivity", "Bob", "Inactive 3d 2h", "no uniques", "Admin", "Online", "tensura:sage"), drawn());
        // With Bob's copy gone, Admin can learn glutton, and Bob no longer has it after rejoining.
        assertEquals("learned", play.run("skill Admin learn tensura:glutton"));
        assertEquals("Bob joined the game\nnot learned", play.run("join Bob", "skill Bob use tensura:glutton"));
    }

    @Test
    void twoClicksOnAHeaderRemoveAllUniquesAndAClickElsewhereDisarms() {
        play.run("skill Admin learn tensura:sage", "skill Admin learn tensura:wisdom_king", "/tum inactivity");
        // y 50 is Admin's header. The click at y 80 disarms it, and the third click arms it again.
        play.run("click 60 50", "click 60 80", "click 60 50");
        assertEquals(List.of("Inactivity", "Admin", "Online", "remove all? click again", "tensura:sage", "tensura:wisdom_king"), drawn());
        play.run("click 60 50");
        // The armed header's next click strips every unique, so both skills become free for Carol
        // below.
        assertEquals(List.of("Inactivity", "Admin", "Online", "no uniques"), drawn());
        assertEquals("not learned\nnot learned", play.run("skill Admin use tensura:sage", "skill Admin use tensura:wisdom_king"));
        assertEquals("Carol joined the game\nlearned\nlearned", play.run("join Carol", "skill Carol learn tensura:sage", "skill Carol learn tensura:wisdom_king"));
    }

    @Test
    void aSecondClickAfterFiveSecondsOnlyArmsAgain() throws Exception {
        play.run("skill Admin learn tensura:sage", "/tum inactivity", "click 60 75");
        // Waiting just over five seconds lets the armed state lapse, so the next click arms again
        // instead of removing.
        Thread.sleep(5_100);
        play.run("click 60 75");
        assertTrue(drawn().contains("click again"));
        assertEquals("used", play.run("skill Admin use tensura:sage"));
    }

    @Test
    void removingFromAnOfflinePlayerWhoHoldsNoneLeavesTheirFileAlone() throws Exception {
        play.run("join Bob", "skill Bob learn tensura:heat_sense", "leave Bob");
        Path bobFile = world.resolve("playerdata/" + uuid("Bob") + ".dat");
        byte[] before = Files.readAllBytes(bobFile);
        NetworkManager.sendToServer(new RemoveUniquesPayload(uuid("Bob"), GLUTTON));
        // A null skill id asks for all uniques; Bob holds none, so neither payload rewrites his
        // file.
        NetworkManager.sendToServer(new RemoveUniquesPayload(uuid("Bob"), null));
        assertArrayEquals(before, Files.readAllBytes(bobFile));
        // No file is created for an unknown player, so the folder still holds only Bob's.
        NetworkManager.sendToServer(new RemoveUniquesPayload(UUID.randomUUID(), null));
        try (var files = Files.list(world.resolve("playerdata"))) {
            assertEquals(1, files.count());
        }
    }

    @Test
    void aNonOperatorsClientRemovesNoUniques() {
        play.run("skill Admin learn tensura:sage", "join Bob");
        // From here on, payloads come from Bob's client, and Bob is not an operator.
        NetworkManager.setClientPlayer(server.getPlayerList().getPlayer(uuid("Bob")));
        NetworkManager.sendToServer(new RemoveUniquesPayload(uuid("Admin"), ResourceLocation.fromNamespaceAndPath("tensura", "sage")));
        NetworkManager.sendToServer(new RemoveUniquesPayload(uuid("Admin"), null));
        // Admin still uses sage and Bob is still refused it, so neither payload removed anything.
        assertEquals("used\ndenied", play.run("skill Admin use tensura:sage", "skill Bob learn tensura:sage"));
    }

    @Test
    void theMagiculeKeyShowsPoolsRatesAndToggledSkills() {
        // The ep arguments set the two pools, then the two maxes, so magicule is 300 of 500.
        play.run("ep Admin 100 300 100 500", "skill Admin learn tensura:sage", "skill Admin learn tensura:glutton",
                "skill Admin toggle tensura:sage", "tick 20");
        assertEquals("[screen] Magicule Overview", play.run("key magicule"));
        // Net is regen plus drain, 10 − 10 = 0, and the percentage is net over max magicule. The
        // toggled Sage is listed with its MP.
        assertEquals(List.of("Magicule Overview", "Magicule", "300 / 500", "Regen", "+10/s", "Drain", "-10/s", "Net", "+0/s  (+0%)", "", "Sage", "MP 100"), drawn());
        play.run("ep Admin 100 280 100 500", "tick 20", "key magicule");
        // Net −20/s over the 500 max gives −4%.
        assertEquals(List.of("Magicule", "280 / 500", "Regen", "+10/s", "Drain", "-30/s", "Net", "-20/s  (-4%)"), drawn().subList(1, 9));
    }

    @Test
    void remoteSettingPacketsChangeTheSettings() {
        UUID admin = uuid("Admin");
        ResourceLocation nether = ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether");
        // Payload arguments are scope, value and a clear flag, then the player and dimension where
        // the scope needs them.
        NetworkManager.sendToServer(new SetEpGainPayload(SetEpGainPayload.Scope.OVERALL, 2, false, null, null));
        NetworkManager.sendToServer(new SetEpGainPayload(SetEpGainPayload.Scope.DIMENSION, 0.5, false, null, nether));
        NetworkManager.sendToServer(new SetEpGainPayload(SetEpGainPayload.Scope.PERSONAL, 1.5, false, admin, null));
        NetworkManager.sendToServer(new SetMasteryPayload(SetMasteryPayload.Scope.OVERALL, 3, false, null));
        NetworkManager.sendToServer(new SetMasteryPayload(SetMasteryPayload.Scope.PERSONAL, 0.5, false, admin));
        assertEquals(to("Admin", "2", "0.5", "1.5", "3", "0.5"),
                play.run("/tum epGain overall get", "/tum epGain dimension get minecraft:the_nether", "/tum epGain personal get Admin",
                        "/tum mastery overall get", "/tum mastery personal get Admin"));
        // With the clear flag set, the value is ignored: personal EP gain reads back 1, the nether
        // reads "default" and overall mastery reads 1.
        NetworkManager.sendToServer(new SetEpGainPayload(SetEpGainPayload.Scope.PERSONAL, 0, true, admin, null));
        NetworkManager.sendToServer(new SetEpGainPayload(SetEpGainPayload.Scope.DIMENSION, 0, true, null, nether));
        NetworkManager.sendToServer(new SetMasteryPayload(SetMasteryPayload.Scope.OVERALL, 0, true, null));
        assertEquals(to("Admin", "1", "default", "1"), play.run("/tum epGain personal get Admin",
                "/tum epGain dimension get minecraft:the_nether", "/tum mastery overall get"));
        // Negative values are refused, so overall EP gain stays 2 and Admin's personal mastery
        // stays 0.5 below.
        NetworkManager.sendToServer(new SetEpGainPayload(SetEpGainPayload.Scope.OVERALL, -1, false, null, null));
        NetworkManager.sendToServer(new SetMasteryPayload(SetMasteryPayload.Scope.PERSONAL, -1, false, admin));
        play.run("join Bob");
        NetworkManager.setClientPlayer(server.getPlayerList().getPlayer(uuid("Bob")));
        // Sent from Bob's non-operator client, these change nothing: Admin's personal gain stays 1
        // and overall mastery stays 1.
        NetworkManager.sendToServer(new SetEpGainPayload(SetEpGainPayload.Scope.PERSONAL, 9, false, admin, null));
        NetworkManager.sendToServer(new SetMasteryPayload(SetMasteryPayload.Scope.OVERALL, 9, false, null));
        assertEquals(to("Admin", "2", "1", "0.5", "1"), play.run("/tum epGain overall get", "/tum epGain personal get Admin",
                "/tum mastery personal get Admin", "/tum mastery overall get"));
    }
}
