// Stand-in for ManasCore's RaceEvents: setting an entity's race, which a listener may refuse.
package io.github.manasmods.manascore.race.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public interface RaceEvents {
    Event<SetRaceEvent> SET_RACE = new Event<>();

    @FunctionalInterface
    interface SetRaceEvent {
        EventResult set(ManasRaceInstance instance, LivingEntity owner, ManasRaceInstance newInstance, boolean evolution,
                boolean teleportToSpawn, Changeable<Component> raceMessage);
    }
}
