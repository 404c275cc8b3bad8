/*
 * Persists, in the overworld's saved data, a set of tracked player UUIDs and per-player text logs
 * with wall-clock millisecond timestamps. get returns the shared instance, creating it empty or
 * rebuilding it through load; mutators call setDirty so the next world save writes everything back
 * through save. Each player's log keeps at most the newest 300 entries.
 */
package com.lansano.tensura.neoforge.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class TrackerLog extends SavedData {

    private static final String ID = "tensura_utilities_manager_tracker";

    public record Entry(long time, String text) {}

    /**
     * The null data-fix type means stored NBT is read as-is, with no version upgrade.
     */
    private static final Factory<TrackerLog> FACTORY = new Factory<>(TrackerLog::new, TrackerLog::load, null);

    /**
     * Adding a 301st entry for one player drops their oldest, keeping 300.
     */
    private static final int MAX_PER_PLAYER = 300;

    private final Set<UUID> tracked = new HashSet<>();
    private final Map<UUID, List<Entry>> logs = new HashMap<>();

    public static TrackerLog get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, ID);
    }

    private static TrackerLog load(CompoundTag tag, HolderLookup.Provider registries) {
        TrackerLog data = new TrackerLog();
        for (Tag t : tag.getList("tracked", Tag.TAG_STRING)) {
            // Malformed UUID strings are skipped so one bad entry doesn't abort the whole load.
            try {
                data.tracked.add(UUID.fromString(t.getAsString()));
            } catch (IllegalArgumentException ignored) {
            }
        }
        CompoundTag logsTag = tag.getCompound("logs");
        for (String key : logsTag.getAllKeys()) {
            UUID uuid;
            try {
                uuid = UUID.fromString(key);
            } catch (IllegalArgumentException ignored) {
                continue;
            }
            List<Entry> list = new ArrayList<>();
            for (Tag t : logsTag.getList(key, Tag.TAG_COMPOUND)) {
                CompoundTag c = (CompoundTag) t;
                // Missing "t" or "m" keys read as 0 and an empty string.
                list.add(new Entry(c.getLong("t"), c.getString("m")));
            }
            data.logs.put(uuid, list);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag trackedTag = new ListTag();
        for (UUID uuid : tracked) trackedTag.add(StringTag.valueOf(uuid.toString()));
        tag.put("tracked", trackedTag);

        CompoundTag logsTag = new CompoundTag();
        logs.forEach((uuid, list) -> {
            ListTag entries = new ListTag();
            for (Entry entry : list) {
                CompoundTag c = new CompoundTag();
                c.putLong("t", entry.time());
                c.putString("m", entry.text());
                entries.add(c);
            }
            logsTag.put(uuid.toString(), entries);
        });
        tag.put("logs", logsTag);
        return tag;
    }

    public void markAdmin(UUID uuid) {
        // setDirty fires only when the UUID is new, so repeat calls don't force a save.
        if (tracked.add(uuid)) setDirty();
    }

    public boolean isTracked(UUID uuid) {
        return tracked.contains(uuid);
    }

    public void add(UUID uuid, String text) {
        List<Entry> list = logs.computeIfAbsent(uuid, k -> new ArrayList<>());
        list.add(new Entry(System.currentTimeMillis(), text));
        while (list.size() > MAX_PER_PLAYER) list.remove(0);
        setDirty();
    }

    public List<Entry> getEntries(UUID uuid) {
        // Known players get the live backing list; unknown ones get an immutable empty list.
        return logs.getOrDefault(uuid, List.of());
    }
}
