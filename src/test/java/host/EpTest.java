/*
 * Checks the EP cap, which scales a player's max aura and max magicule down together and clamps
 * both pools. Also checks the EP gain multipliers applied to kills. The ep line sets aura,
 * magicule, max aura and max magicule in that order. /tum info reports MaxEP as the sum of the
 * maxes and EP as the sum of the pools. For offline players, info reads the saved file.
 */
package host;

import static host.Play.to;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EpTest {
    @TempDir
    Path world;
    Play play;
    ServerPlayer admin;

    @BeforeEach
    void start() {
        play = new Play(world);
        admin = play.host.getServer().getPlayerList().getPlayerByName("Admin");
    }

    @Test
    void theCapScalesBaseMaxesInRatioAndClampsThePools() {
        assertEquals(to("Admin", "done", "Admin MaxEP 500 EP 500 Race none Skills 0"),
                play.run("ep Admin 600 400 600 400", "/tum epCap set 500", "/tum info Admin"));
        // A cap of 500 against a MaxEP of 1000 halves both maxes: 600 becomes 300 and 400 becomes
        // 200, keeping the 3:2 ratio.
        assertEquals(300, admin.getAttribute(TensuraAttributes.MAX_AURA).getBaseValue());
        assertEquals(200, admin.getAttribute(TensuraAttributes.MAX_MAGICULE).getBaseValue());
        IExistence existence = TensuraStorages.getExistenceFrom(admin);
        // The pools, which were at their old maxes, are clamped to the new ones.
        assertEquals(300, existence.getAura());
        assertEquals(200, existence.getMagicule());
    }

    @Test
    void theCapIsEnforcedEveryTwentyTicks() {
        play.run("/tum epCap set 500", "ep Admin 600 400 600 400", "tick 19");
        // After 19 ticks the earlier cap has not yet been applied to the raised values.
        assertEquals(to("Admin", "Admin MaxEP 1000 EP 1000 Race none Skills 0"), play.run("/tum info Admin"));
        play.run("tick");
        // The twentieth tick applies it.
        assertEquals(to("Admin", "Admin MaxEP 500 EP 500 Race none Skills 0"), play.run("/tum info Admin"));
    }

    @Test
    void poolsAboveTheirMaxAreClampedUnderAHigherCap() {
        play.run("ep Admin 900 50 300 200", "/tum epCap set 1000");
        // The cap of 1000 is above MaxEP 300 + 200, so the maxes stay, yet aura 900 is clamped to
        // 300: EP is 300 + 50 = 350.
        assertEquals(to("Admin", "Admin MaxEP 500 EP 350 Race none Skills 0"), play.run("/tum info Admin"));
    }

    @Test
    void aClearedCapIsNotEnforced() {
        play.run("/tum epCap set 500", "/tum epCap clear", "ep Admin 600 400 600 400", "tick 20");
        assertEquals(to("Admin", "Admin MaxEP 1000 EP 1000 Race none Skills 0"), play.run("/tum info Admin"));
    }

    @Test
    void epGainIsScaledOverallByDimensionAndPersonally() {
        // Unscaled, a kill worth 1000 gives 100.
        assertEquals("gain 100", play.run("kill Admin 1000"));
        play.run("/tum epGain overall set 2");
        assertEquals("gain 200", play.run("kill Admin 1000"));
        play.run("/tum epGain dimension set minecraft:the_nether 0.5");
        // In the nether, the dimension value 0.5 replaces the overall 2: 100 × 0.5 = 50.
        assertEquals("gain 50", play.run("kill Admin 1000 minecraft:the_nether"));
        play.run("/tum epGain personal set Admin 3");
        // Personal 3 multiplies with overall 2 in the overworld: 100 × 2 × 3 = 600.
        assertEquals("gain 600", play.run("kill Admin 1000"));
        // A negative kill gives −100, not multiplied by the 6 that turned 1000 into 600.
        assertEquals("gain 0\ngain -100", play.run("kill Admin 0", "kill Admin -1000"));
    }

    @Test
    void infoOnlineAndOffline() {
        play.run("race Admin tensura:human", "skill Admin learn tensura:sage", "skill Admin learn tensura:heat_sense",
                "join Bob", "ep Bob 100 50 1000 500", "leave Bob");
        // Two skills are learned, yet Skills reads 1. Offline Bob shows maxes 1000 + 500 and pools
        // 100 + 50, read from his file.
        assertEquals(to("Admin", "Admin MaxEP 0 EP 0 Race tensura:human Skills 1", "Bob MaxEP 1500 EP 150 offline"),
                play.run("/tum info Admin", "/tum info Bob"));
    }

    @Test
    void offlineInfoWithAMissingOrUnreadableFileHasNoData() throws Exception {
        play.run("join Bob", "join Carol", "leave Bob", "leave Carol");
        Path playerData = world.resolve("playerdata");
        try (var files = Files.list(playerData)) {
            Path[] both = files.toArray(Path[]::new);
            Files.delete(both[0]);
            Files.writeString(both[1], "not nbt");
        }
        // A deleted file and a file that is not NBT both read as no data, so which of Bob and
        // Carol lost which file does not matter.
        assertEquals(to("Admin", "Bob no data", "Carol no data"), play.run("/tum info Bob", "/tum info Carol"));
    }
}
