/*
 * Rescales skill mastery gains on the server. register hooks onMastery into the skill mastery
 * event. onMastery multiplies only the increase between the current mastery and the proposed new
 * value. The factor is the world-wide multiplier, times the personal one for players, and losses
 * are left untouched.
 */
package com.lansano.tensura.neoforge.mastery;

import com.lansano.tensura.neoforge.data.TumData;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillEvents;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public final class MasteryScaler {

    private MasteryScaler() {
    }

    public static void register() {
        SkillEvents.SKILL_MASTERY.register(MasteryScaler::onMastery);
    }

    private static EventResult onMastery(ManasSkillInstance instance, LivingEntity owner, Changeable<Double> newMastery) {
        if (owner.level().isClientSide()) {
            return EventResult.pass();
        }
        MinecraftServer server = owner.getServer();
        if (server == null) {
            return EventResult.pass();
        }
        TumData data = TumData.get(server);
        double mult = data.getMasteryMultiplier();
        // Example: world 2.0 and personal 1.5 give 3.0; current 10 with proposed 14 makes delta 4,
        // so 10 + 4 * 3 = 22.
        if (owner instanceof ServerPlayer player) {
            mult *= data.getPlayerMastery(player.getUUID());
        }
        // An exact 1.0 would leave the proposal unchanged, so the work is skipped.
        if (mult == 1.0) {
            return EventResult.pass();
        }
        double current = instance.getMastery();
        double delta = newMastery.get() - current;
        if (delta <= 0) {
            return EventResult.pass();
        }
        newMastery.set(current + (delta * mult));
        // Always pass, since the change is made through newMastery rather than by cancelling the
        // event.
        return EventResult.pass();
    }
}
