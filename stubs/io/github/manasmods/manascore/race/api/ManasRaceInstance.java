// Stand-in for ManasCore's ManasRaceInstance: an entity's race.
package io.github.manasmods.manascore.race.api;

import net.minecraft.resources.ResourceLocation;

public class ManasRaceInstance {
    private final ManasRace race;

    public ManasRaceInstance(ManasRace race) {
        this.race = race;
    }

    public ResourceLocation getRaceId() {
        return RaceAPI.getRaceRegistry().getKey(race);
    }
}
