/*
 * Sets nearly every setting with a first host and stops it. A second host then starts on the same
 * world folder and reads each setting back, along with the tracker log. Both survive a restart
 * through the world folder.
 */
package host;

import static host.Play.items;
import static host.Play.to;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lansano.tensura.neoforge.data.TrackerLog;

import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RestartTest {
    @TempDir
    Path world;

    @Test
    void settingsAndTheTrackerLogSurviveARestart() {
        // Bob joins first so the commands naming him find him.
        Play first = new Play(world);
        first.run("join Bob", "/tum epGain overall set 2", "/tum epGain dimension set minecraft:the_nether 0.5",
                "/tum epGain personal set Bob 1.5", "/tum mastery personal set Bob 0.5", "/tum skillCap set 2",
                "/tum banSkill race add tensura:orc tensura:sage", "/tum banSkill status add DEMON_SEED tensura:glutton",
                "/tum race deny tensura:orc", "/tum awakening TRUE_HERO deny", "/tum awakening TRUE_HERO player add Bob",
                "/tum combat activate", "/tum combat timer set 15", "/tum combat forbid command remove home",
                "leave Bob", "stop");

        Play second = new Play(world);
        // Replies come back in the order of the get and list commands.
        assertEquals(to("Admin", "2", "minecraft:the_nether=0.5", "1.5", "0.5", "2", "tensura:sage", "tensura:glutton",
                        "tensura:orc", "denied", "Bob", "15s"),
                second.run("/tum epGain overall get", "/tum epGain dimension list", "/tum epGain personal get Bob",
                        "/tum mastery personal get Bob", "/tum skillCap get", "/tum banSkill race list tensura:orc",
                        "/tum banSkill status list DEMON_SEED", "/tum race list", "/tum awakening TRUE_HERO get",
                        "/tum awakening TRUE_HERO player list", "/tum combat timer get"));
        UUID admin = second.host.getServer().getPlayerList().getPlayerByName("Admin").getUUID();
        // Admin's first logged entry is his first /tum command, kept across the restart.
        assertEquals("/tum epGain overall set 2", TrackerLog.get(second.host.getServer()).getEntries(admin).get(0).text());
        // These are the default forbidden commands minus home, which was removed before the stop.
        assertEquals(Set.of("sethome", "tpa", "tpahere", "tpaccept", "tpaaccept", "rtp", "wild", "spawn", "back", "warp"),
                items(second.run("/tum combat forbid command list")));
    }
}
