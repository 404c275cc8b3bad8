package com.lansano.tensura.neoforge.inactivity;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/**
 * One row of the inactivity review list: a single player (online or offline).
 * <p>The truly-unique skill list is loaded lazily ({@link #uniques}) because offline players
 * need their skill storage read off disk.
 */
public final class InactivityEntry {
   /**
    * Identity of the row; also the key used when rows are merged during a scan.
    */
   public final UUID uuid;
   public final GameProfile profile;
   public final boolean online;
   /** Time since the player last played, in milliseconds. 0 for online players. */
   public final long inactivityMillis;
   /** Truly-unique / ultimate skills this player owns; {@code null} until {@link PlayerScan#loadUniques} runs. */
   public List<ResourceLocation> uniques;

   /**
    * uniques stays null here, so the first loadUniques call fills it.
    */
   public InactivityEntry(UUID uuid, GameProfile profile, boolean online, long inactivityMillis) {
      this.uuid = uuid;
      this.profile = profile;
      this.online = online;
      this.inactivityMillis = inactivityMillis;
   }

   /** Resolve a display name — the stored profile name, or the UUID as a last resort. */
   public String name() {
      // A null or blank stored name falls back to the UUID string, so a row never shows an empty
      // name.
      return profile.getName() != null && !profile.getName().isBlank() ? profile.getName() : uuid.toString();
   }
}
