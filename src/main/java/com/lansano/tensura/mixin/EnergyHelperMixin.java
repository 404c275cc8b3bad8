package com.lansano.tensura.mixin;

import com.lansano.tensura.neoforge.data.TumData;

import io.github.manasmods.tensura.util.EnergyHelper;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scales the EP gain returned by EnergyHelper.getEPGain by the dimension's effective EP gain
 * multiplier and, for player attackers, the player-personal EP gain multiplier.
 */
@Mixin(EnergyHelper.class)
public class EnergyHelperMixin {

    @Inject(method = "getEPGain(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/LivingEntity;Z)D",
            at = @At("RETURN"), cancellable = true, remap = false)
    private static void tum$scaleEpGain(LivingEntity target, LivingEntity attacker, boolean useTensuraMob,
                                        CallbackInfoReturnable<Double> cir) {
        double value = cir.getReturnValueD();
        // Zero or negative gain passes through unchanged, so a multiplier never turns no gain into
        // gain or flips a loss.
        if (value <= 0.0) return;

        MinecraftServer server = target.getServer();
        // With no server there is no saved data to read, so the original value stands.
        if (server == null) return;
        TumData data = TumData.get(server);

        // Effective EP gain multiplier for the dimension the kill happens in.
        double mult = data.getEffectiveEpGainMultiplier(target.level().dimension().location());

        // Player-personal EP gain multiplier on top.
        if (attacker instanceof Player player) {
            // Multipliers compound. A dimension multiplier of 2.0 and a player multiplier of 1.5
            // turn a gain of 10 into 30.
            mult *= data.getPlayerEpGain(player.getUUID());
        }

        // A combined factor of exactly 1.0 leaves the return value untouched.
        if (mult != 1.0) {
            cir.setReturnValue(value * mult);
        }
    }
}
