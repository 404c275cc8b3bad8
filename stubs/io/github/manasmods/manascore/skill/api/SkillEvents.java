// Stand-in for ManasCore's SkillEvents: learning, using, releasing, toggling and mastering a skill; a listener may refuse.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public interface SkillEvents {
    Event<UnlockSkillEvent> UNLOCK_SKILL = new Event<>();
    Event<SkillActivationEvent> ACTIVATE_SKILL = new Event<>();
    Event<SkillReleaseEvent> RELEASE_SKILL = new Event<>();
    Event<SkillToggleEvent> TOGGLE_SKILL = new Event<>();
    Event<SkillMasteryEvent> SKILL_MASTERY = new Event<>();

    @FunctionalInterface
    interface UnlockSkillEvent {
        EventResult unlock(ManasSkillInstance skillInstance, LivingEntity owner, Changeable<Component> unlockMessage);
    }

    @FunctionalInterface
    interface SkillActivationEvent {
        EventResult activate(Changeable<ManasSkillInstance> skillInstance, LivingEntity owner, int keyNumber, int mode);
    }

    @FunctionalInterface
    interface SkillReleaseEvent {
        EventResult release(Changeable<ManasSkillInstance> skillInstance, LivingEntity owner, int keyNumber, int mode, int heldTicks);
    }

    @FunctionalInterface
    interface SkillToggleEvent {
        EventResult toggle(Changeable<ManasSkillInstance> skillInstance, LivingEntity owner);
    }

    @FunctionalInterface
    interface SkillMasteryEvent {
        EventResult mastery(ManasSkillInstance skillInstance, LivingEntity owner, Changeable<Double> newMastery);
    }
}
