package com.lansano.tensura.neoforge.inactivity;

import com.lansano.tensura.neoforge.command.OfflineLookup;
import com.mojang.authlib.GameProfile;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.unique.ITrulyUnique;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Removes truly-unique / ultimate skills from a player and frees their slot in the global
 * unique storage.
 * <p>Uses the live skill storage when the player is online, and the offline playerdata
 * read-modify-write in {@link OfflineLookup} otherwise.
 */
public final class UniqueRemoval {
   private UniqueRemoval() {
   }

   /** Remove every truly-unique / ultimate skill from {@code uuid} and free those slots. */
   public static void removeAllByUuid(MinecraftServer server, UUID uuid) {
      boolean online = server.getPlayerList().getPlayer(uuid) != null;
      // A synthetic entry with uniques null, so removeAll always loads the skill list fresh.
      removeAll(server, new InactivityEntry(uuid, new GameProfile(uuid, uuid.toString()), online, 0L));
   }

   /** Remove a single unique / ultimate skill from {@code uuid} while keeping the player's others intact. */
   public static void removeOne(MinecraftServer server, UUID uuid, ResourceLocation skill) {
      ServerPlayer player = server.getPlayerList().getPlayer(uuid);
      if (player != null) {
         SkillAPI.getSkillsFrom(player).forgetSkill(skill, null);
      } else {
         OfflineLookup.removeSkills(server, uuid, Set.of(skill));
      }

      // The global slot is freed on both paths, online or offline.
      ITrulyUnique unique = TensuraStorages.getUniqueStorageFrom(server.overworld());
      unique.removeSkill(skill);
      unique.markDirty();
   }

   /**
    * Remove every truly-unique / ultimate skill {@code entry} owns, clear the owner's slot in the
    * global unique storage, and clear {@code entry.uniques}. Online players route through the live
    * {@code SkillStorage}; offline through the .dat read-modify-write in {@link OfflineLookup}.
    */
   public static void removeAll(MinecraftServer server, InactivityEntry entry) {
      PlayerScan.loadUniques(server, entry);
      // Copied into a set to drop duplicates and to stay independent of entry.uniques, which is
      // replaced at the end.
      Set<ResourceLocation> uniques = new HashSet<>(entry.uniques);

      if (!uniques.isEmpty()) {
         // If the player logged out since the scan, their skills go from their playerdata file.
         ServerPlayer player = entry.online ? server.getPlayerList().getPlayer(entry.uuid) : null;
         if (player != null) {
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            for (ResourceLocation id : uniques) {
               storage.forgetSkill(id, null);
            }
         } else {
            OfflineLookup.removeSkills(server, entry.uuid, uniques);
         }
      }

      // Clear every truly-unique slot this player is recorded as the owner of.
      ITrulyUnique unique = TensuraStorages.getUniqueStorageFrom(server.overworld());
      // Runs even when no skills were found, so slots still recorded against this player are freed
      // anyway.
      unique.removeOwner(entry.uuid);
      unique.markDirty();

      // An empty list, not null, marks the entry as loaded, so a later loadUniques does not read
      // the skills again.
      entry.uniques = new ArrayList<>();
   }
}
