// Stand-in for Minecraft's Entity: an id in a level, carrying ManasCore's attached storages.
package net.minecraft.world.entity;

import io.github.manasmods.manascore.storage.api.Storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class Entity {
    private static final String STORAGE_ID = "manascore_registry_storage_id";
    private final UUID uuid;
    private final Level level;
    private final Map<String, Storage> storages = new LinkedHashMap<>();
    /** Saved storages not asked for yet, by id; each is loaded when it is first asked for. */
    private final Map<String, CompoundTag> pendingStorages = new LinkedHashMap<>();

    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    @SuppressWarnings("unchecked")
    public <S extends Storage> S getStorage(String id, Supplier<S> factory) {
        return (S) storages.computeIfAbsent(id, key -> {
            S storage = factory.get();
            CompoundTag saved = pendingStorages.remove(key);
            if (saved != null) storage.load(saved);
            return storage;
        });
    }

    /** Writes the storages as ManasCoreStorage / manascore_registry_storage entries. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only the storage list is written here, where Minecraft's saveWithoutId also writes
        // position, motion, UUID and other entity data.
        ListTag entries = new ListTag();
        entries.addAll(pendingStorages.values());
        storages.forEach((id, storage) -> {
            CompoundTag entry = new CompoundTag();
            entry.putString(STORAGE_ID, id);
            storage.save(entry);
            entries.add(entry);
        });
        CompoundTag manas = new CompoundTag();
        manas.put("manascore_registry_storage", entries);
        tag.put("ManasCoreStorage", manas);
        return tag;
    }

    public void load(CompoundTag tag) {
        // Only the storage list is read back here, while Minecraft's load also restores position,
        // UUID and the rest of the entity data.
        for (Tag t : tag.getCompound("ManasCoreStorage").getList("manascore_registry_storage", Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) t;
            pendingStorages.put(entry.getString(STORAGE_ID), entry);
        }
    }
}
