/*
 * Runs each /tum settings subcommand as Admin and checks its reply. Bob is online so his name
 * resolves for personal settings and player lists. Replies come back in command order, all to
 * Admin, so one assertion covers a whole set, get, clear and list sequence. The last two tests
 * check argument errors, and that only operators and the console reach /tum.
 */
package host;

import static host.Play.items;
import static host.Play.to;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsCommandsTest {
    @TempDir
    Path world;
    Play play;

    @BeforeEach
    void start() {
        play = new Play(world);
        play.run("join Bob");
    }

    @Test
    void epGainOverallDimensionAndPersonal() {
        // An unset dimension reads "default" and an empty dimension list reads "none". Cleared
        // overall and personal values read 1.
        assertEquals(to("Admin", "done", "2", "done", "0.5", "default", "minecraft:the_nether=0.5", "done", "1.5",
                        "done", "1", "done", "default", "none", "done", "1"),
                play.run("/tum epGain overall set 2", "/tum epGain overall get",
                        "/tum epGain dimension set minecraft:the_nether 0.5", "/tum epGain dimension get minecraft:the_nether",
                        "/tum epGain dimension get minecraft:the_end", "/tum epGain dimension list",
                        "/tum epGain personal set Bob 1.5", "/tum epGain personal get Bob",
                        "/tum epGain overall clear", "/tum epGain overall get",
                        "/tum epGain dimension clear minecraft:the_nether", "/tum epGain dimension get minecraft:the_nether",
                        "/tum epGain dimension list", "/tum epGain personal clear Bob", "/tum epGain personal get Bob"));
    }

    @Test
    void masteryAndSkillCap() {
        // Cleared mastery values read 1, and a cleared skill cap reads "off".
        assertEquals(to("Admin", "done", "3", "done", "0.5", "done", "1", "done", "1", "done", "2", "done", "off"),
                play.run("/tum mastery overall set 3", "/tum mastery overall get",
                        "/tum mastery personal set Bob 0.5", "/tum mastery personal get Bob",
                        "/tum mastery overall clear", "/tum mastery overall get",
                        "/tum mastery personal clear Bob", "/tum mastery personal get Bob",
                        "/tum skillCap set 2", "/tum skillCap get", "/tum skillCap clear", "/tum skillCap get"));
    }

    @Test
    void skillBansByScope() {
        // Race bans are kept per race, so human's list is empty while orc's holds sage.
        assertEquals(to("Admin", "added", "tensura:heat_sense", "added", "tensura:sage", "none", "added", "tensura:glutton",
                        "removed", "none", "removed", "none", "removed", "none"),
                play.run("/tum banSkill global add tensura:heat_sense", "/tum banSkill global list",
                        "/tum banSkill race add tensura:orc tensura:sage", "/tum banSkill race list tensura:orc",
                        "/tum banSkill race list tensura:human",
                        "/tum banSkill status add DEMON_SEED tensura:glutton", "/tum banSkill status list DEMON_SEED",
                        "/tum banSkill global remove tensura:heat_sense", "/tum banSkill global list",
                        "/tum banSkill race remove tensura:orc tensura:sage", "/tum banSkill race list tensura:orc",
                        "/tum banSkill status remove DEMON_SEED tensura:glutton", "/tum banSkill status list DEMON_SEED"));
    }

    @Test
    void raceDenyListAndAwakeningRules() {
        // Allowing orc empties the deny list. The awakening player list holds Bob until he is
        // removed.
        assertEquals(to("Admin", "denied", "tensura:orc", "allowed", "none", "done", "denied", "added", "Bob", "removed",
                        "none", "done", "allowed"),
                play.run("/tum race deny tensura:orc", "/tum race list", "/tum race allow tensura:orc", "/tum race list",
                        "/tum awakening TRUE_HERO deny", "/tum awakening TRUE_HERO get",
                        "/tum awakening TRUE_HERO player add Bob", "/tum awakening TRUE_HERO player list",
                        "/tum awakening TRUE_HERO player remove Bob", "/tum awakening TRUE_HERO player list",
                        "/tum awakening TRUE_HERO allow", "/tum awakening TRUE_HERO get"));
    }

    @Test
    void combatSettings() {
        assertEquals(to("Admin", "done", "15s", "activated", "disabled", "added"),
                play.run("/tum combat timer set 15", "/tum combat timer get", "/tum combat activate", "/tum combat disable",
                        "/tum combat forbid command add /Warp2"));
        // The default forbidden commands. The added /Warp2 was stored as warp2, with the slash
        // dropped and the name lower-cased.
        Set<String> defaults = Set.of("home", "sethome", "tpa", "tpahere", "tpaccept", "tpaaccept", "rtp", "wild", "spawn", "back", "warp");
        Set<String> withWarp2 = new HashSet<>(defaults);
        withWarp2.add("warp2");
        // items drops the reply's prefix and splits on commas, so the comparison ignores order.
        assertEquals(withWarp2, items(play.run("/tum combat forbid command list")));
        assertEquals(to("Admin", "removed"), play.run("/tum combat forbid command remove warp2"));
        // Removing warp2 leaves exactly the defaults.
        assertEquals(defaults, items(play.run("/tum combat forbid command list")));
    }

    @Test
    void argumentsRefuseBadInput() {
        // Each bad argument fails with its own message. The last two are /tum epCap with its
        // subcommand missing and with an extra argument.
        assertEquals(to("Admin", "Unknown player", "Unknown skill 'tensura:no_such_skill'", "Unknown race 'tensura:elf'",
                        "Unknown BanStatus 'ANGRY'", "Unknown dimension 'minecraft:nowhere'", "Invalid integer 'x'",
                        "Integer must not be less than 0, found -1", "Invalid double 'lots'", "Unknown selector type '@z'",
                        "Invalid id 'Not:An:Id'", "Unknown or incomplete command", "Unknown or incomplete command"),
                play.run("/tum epGain personal get Nobody", "/tum banSkill global add tensura:no_such_skill",
                        "/tum race deny tensura:elf", "/tum banSkill status list ANGRY",
                        "/tum epGain dimension get minecraft:nowhere", "/tum skillCap set x", "/tum combat timer set -1",
                        "/tum mastery overall set lots", "/tum combat timer clear @z", "/tum race deny Not:An:Id",
                        "/tum epCap", "/tum epCap get extra"));
    }

    @Test
    void onlyOperatorsAndTheConsoleMayUseTum() {
        // Bob gets the unknown-command reply. The console is allowed, and @a matches the two
        // online players.
        assertEquals(to("Bob", "Unknown or incomplete command") + "\n" + to("console", "off", "cleared 2"),
                play.run("as Bob", "/tum epCap get", "as console", "/tum epCap get", "/tum combat timer clear @a"));
    }
}
