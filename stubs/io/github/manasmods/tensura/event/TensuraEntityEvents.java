// Stand-in for Tensura's TensuraEntityEvents: an entity awakening as a true hero or a true demon lord.
package io.github.manasmods.tensura.event;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.world.entity.LivingEntity;

public interface TensuraEntityEvents {
    Event<AwakeningEvent> AWAKENING_EVENT = new Event<>();

    @FunctionalInterface
    interface AwakeningEvent {
        /** hero holds true for a true hero awakening, false for a true demon lord. */
        EventResult awaken(LivingEntity entity, Changeable<Boolean> hero);
    }
}
