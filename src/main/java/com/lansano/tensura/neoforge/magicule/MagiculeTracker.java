package com.lansano.tensura.neoforge.magicule;

import dev.architectury.event.events.common.TickEvent;

import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Per-second net magicule flow — observed, not derived from a formula. Sampled every 20 server
 * ticks and compared against the previous sample's value.
 */
public final class MagiculeTracker {
   private static final int INTERVAL = 20;
   /**
    * Both maps are keyed by player UUID and touched only from the tick handler below.
    */
   private static final Map<UUID, Double> lastMagicule = new HashMap<>();
   private static final Map<UUID, Double> netPerSecond = new HashMap<>();

   private MagiculeTracker() {
   }

   public static void register() {
      TickEvent.SERVER_POST.register(MagiculeTracker::onTick);
   }

   private static void onTick(MinecraftServer server) {
      if (server.getTickCount() % INTERVAL != 0) return;
      // Departed players' samples are dropped, so a player who rejoins starts from a fresh sample.
      lastMagicule.keySet().removeIf(uuid -> server.getPlayerList().getPlayer(uuid) == null);
      netPerSecond.keySet().removeIf(uuid -> server.getPlayerList().getPlayer(uuid) == null);

      for (ServerPlayer player : server.getPlayerList().getPlayers()) {
         UUID uuid = player.getUUID();
         IExistence existence = TensuraStorages.getExistenceFrom(player);
         double current = existence.getMagicule();

         // put returns the previous sample, so a player's first sample only seeds the map.
         Double previous = lastMagicule.put(uuid, current);
         if (previous != null) {
            // Samples are 20 ticks apart, one second at the normal tick rate; 120 then 100 gives
            // -20 per second, covering all gains and losses.
            netPerSecond.put(uuid, current - previous);
         }
      }
   }

   public static double getNetPerSecond(UUID uuid) {
      // 0 for players without two samples yet.
      return netPerSecond.getOrDefault(uuid, 0.0D);
   }
}
