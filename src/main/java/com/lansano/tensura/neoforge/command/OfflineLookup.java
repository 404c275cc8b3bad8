package com.lansano.tensura.neoforge.command;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Reads player attributes straight out of a player's on-disk save data, so an operator can inspect
 * (and adjust) characters whose owner is offline. Nothing here touches a live {@code Player}.
 */
public final class OfflineLookup {

    /** Current EP (aura + magicule storage) and the max-EP ceiling, as of the last save. */
    public record Info(double currentEp, double maxEp) {}

    private OfflineLookup() {}

    /** The standard world-save location of a player's NBT data file, e.g. {@code <world>/playerdata/<uuid>.dat}. */
    private static Path playerFile(MinecraftServer server, UUID uuid) {
        // The file name is the UUID's standard hyphenated string plus ".dat".
        return server.getWorldPath(LevelResource.ROOT).resolve("playerdata").resolve(uuid + ".dat");
    }

    /** Reads a player's save root, or {@code null} if they have no data file or it can't be parsed. */
    private static CompoundTag readRoot(MinecraftServer server, UUID uuid) {
        Path file = playerFile(server, uuid);
        // A missing file returns null without attempting a read.
        if (!Files.isRegularFile(file)) return null;
        try {
            // No size cap is applied while reading the compressed NBT.
            return NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads a player's EP values straight out of their save data.
     *
     * @return the info, or {@code null} if the player has never joined (no data file) or the file can't be parsed
     */
    public static Info read(MinecraftServer server, UUID uuid) {
        CompoundTag root = readRoot(server, uuid);
        if (root == null) return null;
        return new Info(readCurrentEp(root), readMaxEp(root));
    }

    /**
     * Reads the id of every skill a player has learned, straight out of their save data.
     *
     * @return the learned skill ids (empty if none, never joined, or unreadable)
     */
    public static List<ResourceLocation> readSkillIds(MinecraftServer server, UUID uuid) {
        List<ResourceLocation> ids = new ArrayList<>();
        CompoundTag root = readRoot(server, uuid);
        if (root == null) return ids;
        ListTag skills = skillList(root);
        if (skills == null) return ids;
        for (Tag t : skills) {
            // The list was fetched with TAG_COMPOUND, so every element casts to CompoundTag; ids
            // that don't parse are skipped.
            ResourceLocation id = ResourceLocation.tryParse(((CompoundTag) t).getString("skill"));
            if (id != null) ids.add(id);
        }
        return ids;
    }

    /**
     * Removes the given skills from a player's saved skill list and writes the file back to disk.
     *
     * @return {@code true} if the file was updated, {@code false} if there was no data file or skill list,
     *         nothing was removed, or the file could not be written
     */
    public static boolean removeSkills(MinecraftServer server, UUID uuid, Set<ResourceLocation> toRemove) {
        CompoundTag root = readRoot(server, uuid);
        if (root == null) return false;
        ListTag skills = skillList(root);
        if (skills == null) return false;
        // Builds a new list instead of removing while iterating the original.
        ListTag kept = new ListTag();
        boolean changed = false;
        for (Tag t : skills) {
            ResourceLocation id = ResourceLocation.tryParse(((CompoundTag) t).getString("skill"));
            // Entries whose id can't be parsed are always kept.
            if (id != null && toRemove.contains(id)) {
                changed = true;
            } else {
                kept.add(t);
            }
        }
        // Nothing matched, so the file is left untouched on disk.
        if (!changed) return false;
        // Non-null here, since skillList found this same entry above.
        skillStorageEntry(root).put("skills", kept);
        try {
            NbtIo.writeCompressed(root, playerFile(server, uuid));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Current EP = aura + magicule storage. */
    private static double readCurrentEp(CompoundTag root) {
        for (Tag t : storages(root)) {
            CompoundTag entry = (CompoundTag) t;
            if ("tensura:existence_storage".equals(entry.getString("manascore_registry_storage_id"))) {
                // Missing keys read as 0. E.g. aura 1200 plus magicule 800 gives 2000 current EP.
                return entry.getDouble("aura") + entry.getDouble("magicule");
            }
        }
        // No existence storage means current EP reads as 0.
        return 0;
    }

    /**
     * Max EP ceiling = base {@code max_aura} + base {@code max_magicule}, read by attribute id.
     */
    private static double readMaxEp(CompoundTag root) {
        // Either key spelling is accepted, lower-case first.
        ListTag attributes = root.getList("attributes", Tag.TAG_COMPOUND);
        if (attributes.isEmpty()) attributes = root.getList("Attributes", Tag.TAG_COMPOUND);
        double maxAura = 0, maxMagicule = 0;
        for (Tag t : attributes) {
            CompoundTag attribute = (CompoundTag) t;
            // Accepts either the "id"/"base" or the "Name"/"Base" key pair per attribute.
            String id = attribute.contains("id") ? attribute.getString("id") : attribute.getString("Name");
            double base = attribute.contains("base") ? attribute.getDouble("base") : attribute.getDouble("Base");
            if ("tensura:max_aura".equals(id)) maxAura = base;
            else if ("tensura:max_magicule".equals(id)) maxMagicule = base;
        }
        // Only base values count, not modifiers. E.g. base 5000 max_aura plus base 3000
        // max_magicule gives 8000.
        return maxAura + maxMagicule;
    }

    /** All storage entries: {@code ManasCoreStorage} -> {@code manascore_registry_storage}. */
    private static ListTag storages(CompoundTag root) {
        // Missing compounds yield an empty list, so callers simply loop zero times.
        return root.getCompound("ManasCoreStorage").getList("manascore_registry_storage", Tag.TAG_COMPOUND);
    }

    /** The storage entry that holds the skill list (its id ends with {@code skill_storage}). */
    private static CompoundTag skillStorageEntry(CompoundTag root) {
        for (Tag t : storages(root)) {
            CompoundTag entry = (CompoundTag) t;
            // The first entry whose id ends with skill_storage wins.
            if (entry.getString("manascore_registry_storage_id").endsWith("skill_storage")) return entry;
        }
        return null;
    }

    /** The learned-skill list inside the skill storage, or {@code null} if there isn't one. */
    private static ListTag skillList(CompoundTag root) {
        CompoundTag entry = skillStorageEntry(root);
        return entry == null ? null : entry.getList("skills", Tag.TAG_COMPOUND);
    }
}
