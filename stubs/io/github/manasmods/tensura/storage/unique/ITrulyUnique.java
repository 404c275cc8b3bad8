// Stand-in for Tensura's ITrulyUnique (a class here): who holds each unique or ultimate skill, as world saved data.
package io.github.manasmods.tensura.storage.unique;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.saveddata.SavedData;

public class ITrulyUnique extends SavedData {
    public static final Factory<ITrulyUnique> FACTORY = new Factory<>(ITrulyUnique::new, ITrulyUnique::load, null);
    private final Map<ResourceLocation, UUID> owners = new HashMap<>();

    private static ITrulyUnique load(CompoundTag tag, HolderLookup.Provider registries) {
        ITrulyUnique data = new ITrulyUnique();
        for (String key : tag.getAllKeys()) {
            ResourceLocation id = ResourceLocation.tryParse(key);
            if (id != null) data.owners.put(id, UUID.fromString(tag.getString(key)));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        owners.forEach((id, owner) -> tag.putString(id.toString(), owner.toString()));
        return tag;
    }

    public UUID getOwner(ResourceLocation skill) {
        return owners.get(skill);
    }

    public void setOwner(ResourceLocation skill, UUID owner) {
        owners.put(skill, owner);
        setDirty();
    }

    public void removeSkill(ResourceLocation skill) {
        owners.remove(skill);
    }

    public void removeOwner(UUID owner) {
        owners.values().removeIf(owner::equals);
    }

    public void markDirty() {
        setDirty();
    }
}
