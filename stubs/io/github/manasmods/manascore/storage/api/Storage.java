// Stand-in for ManasCore's entity Storage: data a mod attaches to an entity, saved with it.
package io.github.manasmods.manascore.storage.api;

import net.minecraft.nbt.CompoundTag;

public abstract class Storage {
    public abstract void save(CompoundTag data);

    public abstract void load(CompoundTag data);
}
