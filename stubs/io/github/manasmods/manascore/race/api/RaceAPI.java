// Stand-in for ManasCore's RaceAPI: the race registry and an entity's race storage.
package io.github.manasmods.manascore.race.api;

import io.github.manasmods.manascore.race.impl.RaceStorage;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class RaceAPI {
    private static final Registry<ManasRace> REGISTRY = new Registry<>(ResourceLocation.fromNamespaceAndPath("manascore", "races"));

    private RaceAPI() {
    }

    public static Registry<ManasRace> getRaceRegistry() {
        return REGISTRY;
    }

    public static RaceStorage getRaceFrom(LivingEntity entity) {
        return entity.getStorage("manascore:race_storage", () -> new RaceStorage(entity));
    }
}
