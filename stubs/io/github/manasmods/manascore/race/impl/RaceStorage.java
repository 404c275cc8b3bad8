// Stand-in for ManasCore's race storage: an entity's race, set through SET_RACE.
package io.github.manasmods.manascore.race.impl;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.race.api.RaceEvents;
import io.github.manasmods.manascore.storage.api.Storage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class RaceStorage extends Storage {
    private final LivingEntity owner;
    private ManasRaceInstance race;

    public RaceStorage(LivingEntity owner) {
        this.owner = owner;
    }

    public Optional<ManasRaceInstance> getRace() {
        return Optional.ofNullable(race);
    }

    /** Null clears the race. Refused when a SET_RACE listener interrupts with false. */
    public boolean setRace(ManasRaceInstance newInstance) {
        boolean refused = RaceEvents.SET_RACE.fire(listener -> listener.set(race, owner, newInstance, false, false, Changeable.of(null))).isFalse();
        if (!refused) race = newInstance;
        return !refused;
    }

    @Override
    public void save(CompoundTag data) {
        if (race != null) data.putString("race", race.getRaceId().toString());
    }

    @Override
    public void load(CompoundTag data) {
        ResourceLocation id = ResourceLocation.tryParse(data.getString("race"));
        ManasRace loaded = id == null ? null : RaceAPI.getRaceRegistry().get(id);
        race = loaded == null ? null : new ManasRaceInstance(loaded);
    }
}
