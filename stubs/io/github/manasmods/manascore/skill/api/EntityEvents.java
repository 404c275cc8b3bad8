// Stand-in for ManasCore's EntityEvents: an entity hurt, or given an effect.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public interface EntityEvents {
    Event<LivingHurtEvent> LIVING_HURT = new Event<>();
    Event<LivingEffectAddedEvent> LIVING_EFFECT_ADDED = new Event<>();

    @FunctionalInterface
    interface LivingHurtEvent {
        EventResult hurt(LivingEntity entity, DamageSource source, Changeable<Float> amount);
    }

    @FunctionalInterface
    interface LivingEffectAddedEvent {
        EventResult effectAdded(LivingEntity entity, Entity source, Changeable<MobEffectInstance> effect);
    }
}
