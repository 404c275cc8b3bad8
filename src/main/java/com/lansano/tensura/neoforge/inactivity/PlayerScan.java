package com.lansano.tensura.neoforge.inactivity;

import com.lansano.tensura.neoforge.command.OfflineLookup;
import com.lansano.tensura.neoforge.rules.TumRules;
import com.mojang.authlib.GameProfile;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Enumerates every player the server has ever seen and works out how long each has been inactive.
 * <p>Online players come from the live player list; offline players from their playerdata .dat files,
 * whose last-modified time approximates how long they've been gone. Truly-unique skills are loaded
 * lazily per entry via {@link #loadUniques}.
 */
public final class PlayerScan {
   private PlayerScan() {
   }

   /** Build the full roster, longest-inactive first. */
   public static List<InactivityEntry> scan(MinecraftServer server) {
      long now = System.currentTimeMillis();
      Map<UUID, InactivityEntry> byId = new LinkedHashMap<>();

      // Online players go in first, so their playerdata files are skipped below and they keep an
      // inactivity of 0.
      for (ServerPlayer online : server.getPlayerList().getPlayers()) {
         byId.put(online.getUUID(), new InactivityEntry(online.getUUID(), online.getGameProfile(), true, 0L));
      }

      Path dir = server.getWorldPath(LevelResource.ROOT).resolve("playerdata");
      if (Files.isDirectory(dir)) {
         try (Stream<Path> files = Files.list(dir)) {
            // Only .dat files are considered; other files in the directory are ignored.
            files.filter(f -> f.getFileName().toString().endsWith(".dat")).forEach(f -> {
               String fileName = f.getFileName().toString();
               UUID uuid;
               try {
                  // Strips the 4-character ".dat" suffix; files whose stem is not a UUID are
                  // skipped.
                  uuid = UUID.fromString(fileName.substring(0, fileName.length() - 4));
               } catch (IllegalArgumentException e) {
                  return;
               }

               if (byId.containsKey(uuid)) return;

               long lastModified;
               try {
                  lastModified = Files.getLastModifiedTime(f).toMillis();
               } catch (IOException e) {
                  // An unreadable timestamp counts as 0 ms inactive, so the player sorts among the
                  // most recent.
                  lastModified = now;
               }

               GameProfile profile = server.getProfileCache() == null ? null : server.getProfileCache().get(uuid).orElse(null);
               if (profile == null) {
                  // Name unresolvable from the profile cache — fall back to the UUID as the name.
                  profile = new GameProfile(uuid, uuid.toString());
               }
               // Inactivity is the file's age; a file last written 3 days ago gives 259,200,000
               // ms.
               byId.put(uuid, new InactivityEntry(uuid, profile, false, now - lastModified));
            });
         } catch (IOException ignored) {
            // Unreadable playerdata dir — fall through with just the online players.
         }
      }

      List<InactivityEntry> list = new ArrayList<>(byId.values());
      // Longest inactive first, so online players (0) land at the end; the sort is stable, so ties
      // keep insertion order.
      list.sort(Comparator.comparingLong((InactivityEntry e) -> e.inactivityMillis).reversed());
      return list;
   }

   /** Populate {@link InactivityEntry#uniques} for one entry. No-op if already loaded. */
   public static void loadUniques(MinecraftServer server, InactivityEntry entry) {
      // The null check is the cache marker, so an empty list also counts as loaded.
      if (entry.uniques != null) return;
      List<ResourceLocation> uniques = new ArrayList<>();
      // A player who logged out after the scan is read from their playerdata file.
      ServerPlayer player = entry.online ? server.getPlayerList().getPlayer(entry.uuid) : null;
      if (player != null) {
         for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(player).getLearnedSkills()) {
            ResourceLocation id = instance.getSkill().getRegistryName();
            // Skills with no registry name are skipped.
            if (id != null && TumRules.isUniqueOrUltimate(id)) uniques.add(id);
         }
      } else {
         for (ResourceLocation id : OfflineLookup.readSkillIds(server, entry.uuid)) {
            if (TumRules.isUniqueOrUltimate(id)) uniques.add(id);
         }
      }
      entry.uniques = uniques;
   }
}
