/*
 * Checks the settings in play: the skill cap, the global, status and race bans, denied races and
 * awakenings, and the mastery multipliers. Skill lines print learned, denied, used or not learned.
 * A ban that strips an owned skill shows as "not learned" on use. The last test shows that a mob
 * passes these rules, and so does an entity in a client-side level.
 */
package host;

import static host.Play.to;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.event.TensuraEntityEvents;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RulesTest {
    @TempDir
    Path world;
    Play play;

    @BeforeEach
    void start() {
        play = new Play(world);
    }

    @Test
    void theSkillCapCountsUniqueAndUltimateSkills() {
        // With cap 1, sage fills it and wisdom_king is denied, while heat_sense is still learned
        // because the cap does not count it.
        assertEquals(String.join("\n", to("Admin", "done"), "learned", "denied", "learned"),
                play.run("/tum skillCap set 1", "skill Admin learn tensura:sage", "skill Admin learn tensura:wisdom_king",
                        "skill Admin learn tensura:heat_sense"));
    }

    @Test
    void aGlobalBanStripsTheSkillAndRefusesItBeforeTheCapIsAsked() {
        // The cap of 5 leaves room, so the denial comes from the ban, and the owned sage is gone
        // too.
        assertEquals(String.join("\n", "learned", to("Admin", "done", "added"), "not learned", "denied"),
                play.run("skill Admin learn tensura:sage", "/tum skillCap set 5", "/tum banSkill global add tensura:sage",
                        "skill Admin use tensura:sage", "skill Admin learn tensura:sage"));
    }

    @Test
    void aStatusBanRefusesUseReleaseAndToggleOnlyToHoldersOfTheStatus() {
        // Use passes before Admin gains DEMON_SEED; after that, use, release and toggle are all
        // denied.
        assertEquals(String.join("\n", "learned", to("Admin", "added"), "used", "denied", "denied", "denied"),
                play.run("skill Admin learn tensura:glutton", "/tum banSkill status add DEMON_SEED tensura:glutton",
                        "skill Admin use tensura:glutton", "status Admin DEMON_SEED", "skill Admin use tensura:glutton",
                        "skill Admin release tensura:glutton", "skill Admin toggle tensura:glutton"));
    }

    @Test
    void aRaceBanStripsAtOnceAndADeniedRaceIsRefused() {
        // Denying orc refuses setting it, while human is set. Banning sage for humans takes it
        // from Admin at once.
        assertEquals(String.join("\n", to("Admin", "denied"), "denied", "set", "learned", to("Admin", "added"), "not learned"),
                play.run("/tum race deny tensura:orc", "race Admin tensura:orc", "race Admin tensura:human",
                        "skill Admin learn tensura:sage", "/tum banSkill race add tensura:human tensura:sage",
                        "skill Admin use tensura:sage"));
    }

    @Test
    void clearingARaceIsNeverRefused() {
        play.run("race Admin tensura:orc", "/tum race deny tensura:orc");
        ServerPlayer admin = play.host.getServer().getPlayerList().getPlayerByName("Admin");
        // setRace(null) returns true even though Admin's race, orc, is denied.
        assertTrue(RaceAPI.getRaceFrom(admin).setRace(null));
    }

    @Test
    void aDeniedAwakeningPassesForAllowedPlayers() {
        // The player exception lets Admin awaken as a hero despite the denial. Lord was never
        // denied.
        assertEquals(String.join("\n", to("Admin", "done"), "denied", to("Admin", "added"), "awakened", "awakened"),
                play.run("/tum awakening TRUE_HERO deny", "awaken Admin hero", "/tum awakening TRUE_HERO player add Admin",
                        "awaken Admin hero", "awaken Admin lord"));
    }

    @Test
    void masteryGainsAreScaledByTheOverallAndPersonalMultipliers() {
        // Overall 2 turns 10 into 20. Personal 0.5 with overall 2 adds 10, making 30. With
        // personal cleared, −5 lowers 30 to 25 unscaled.
        assertEquals(String.join("\n", "learned", to("Admin", "done"), "mastery 20", to("Admin", "done"), "mastery 30", to("Admin", "done"), "mastery 25"),
                play.run("skill Admin learn tensura:glutton", "/tum mastery overall set 2", "skill Admin train tensura:glutton 10",
                        "/tum mastery personal set Admin 0.5", "skill Admin train tensura:glutton 10",
                        "/tum mastery personal clear Admin", "skill Admin train tensura:glutton -5"));
    }

    @Test
    void aJoiningPlayerLosesBannedSkills() {
        play.run("join Bob", "skill Bob learn tensura:heat_sense", "leave Bob", "/tum banSkill global add tensura:heat_sense");
        // The ban is set while Bob is offline and takes heat_sense on his next join.
        assertEquals("Bob joined the game\nnot learned", play.run("join Bob", "skill Bob use tensura:heat_sense"));
    }

    @Test
    void mobsPassTheCapAndTheRaceAndAwakeningRulesAndTheClientSidePassesAll() {
        play.run("/tum skillCap set 0", "/tum race deny tensura:orc", "/tum awakening TRUE_DEMON_LORD deny",
                "/tum banSkill global add tensura:heat_sense");
        // A plain LivingEntity in the server's overworld, not a player.
        LivingEntity mob = new LivingEntity(play.host.getServer().overworld(), UUID.randomUUID());
        assertTrue(SkillAPI.getSkillsFrom(mob).learnSkill(SkillAPI.getSkillRegistry().get(id("sage"))));
        assertTrue(RaceAPI.getRaceFrom(mob).setRace(new ManasRaceInstance(RaceAPI.getRaceRegistry().get(id("orc")))));
        // The event result is not false, so the mob's awakening is let through even though
        // TRUE_DEMON_LORD is denied.
        assertFalse(TensuraEntityEvents.AWAKENING_EVENT.fire(l -> l.awaken(mob, Changeable.of(false))).isFalse());

        // A level made with true as its second argument; learning the globally banned heat_sense
        // still succeeds there.
        LivingEntity onClient = new LivingEntity(new Level(Level.OVERWORLD, true), UUID.randomUUID());
        assertTrue(SkillAPI.getSkillsFrom(onClient).learnSkill(SkillAPI.getSkillRegistry().get(id("heat_sense"))));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("tensura", path);
    }
}
