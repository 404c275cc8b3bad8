/*
 * Keeps each online player's aura and magicule within a server-wide EP cap, first by shrinking the
 * base maximums and then by trimming current amounts to the new maximums. The cap and its on/off
 * switch come from TumData, which is read fresh on each pass. After register(), a post-tick
 * listener runs the pass every INTERVAL ticks, and enforceAll can also be called directly. The
 * base values must be scaled before the current amounts are compared, or the trim would use the
 * old, larger maximums.
 */
package com.lansano.tensura.neoforge.epcap;

import com.lansano.tensura.neoforge.data.TumData;

import dev.architectury.event.events.common.TickEvent;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public final class EpCapEnforcer {
   // Online players are re-clamped once every INTERVAL server ticks.
   private static final int INTERVAL = 20;

   private EpCapEnforcer() {
   }

   public static void register() {
      TickEvent.SERVER_POST.register(EpCapEnforcer::onServerTick);
   }

   private static void onServerTick(MinecraftServer server) {
      if (server.getTickCount() % INTERVAL != 0) return;
      enforceAll(server);
   }

   /** Clamp every online player's aura + magicule to fit the configured EP cap. */
   public static void enforceAll(MinecraftServer server) {
      TumData data = TumData.get(server);
      if (!data.isEpCapEnabled()) return;
      double cap = data.getEpCap();
      for (ServerPlayer player : server.getPlayerList().getPlayers()) {
         enforce(player, cap);
      }
   }

   private static void enforce(ServerPlayer player, double cap) {
      AttributeInstance aura = player.getAttribute(TensuraAttributes.MAX_AURA);
      AttributeInstance magicule = player.getAttribute(TensuraAttributes.MAX_MAGICULE);
      // Players missing either attribute are skipped entirely.
      if (aura == null || magicule == null) return;

      double baseAura = aura.getBaseValue();
      double baseMagicule = magicule.getBaseValue();
      double baseTotal = baseAura + baseMagicule;
      if (baseTotal > cap) {
         // This branch runs only when the cap is below a total that is zero or negative, so the
         // cap is split evenly rather than dividing by that total.
         if (baseTotal <= 0) {
            aura.setBaseValue(cap / 2.0);
            magicule.setBaseValue(cap / 2.0);
         } else {
            // Scaling both by the same factor keeps their ratio: aura 600 and magicule 400 with
            // cap 500 give a factor of 0.5, so 300 and 200.
            double factor = cap / baseTotal;
            aura.setBaseValue(baseAura * factor);
            magicule.setBaseValue(baseMagicule * factor);
         }
      }

      IExistence existence = TensuraStorages.getExistenceFrom(player);
      boolean dirty = false;
      // getValue includes attribute modifiers, so current amounts are trimmed to the effective
      // maximums, which can sit above the capped base values.
      double maxAura = aura.getValue();
      double maxMagicule = magicule.getValue();
      if (existence.getAura() > maxAura) {
         existence.setAura(maxAura);
         dirty = true;
      }
      if (existence.getMagicule() > maxMagicule) {
         existence.setMagicule(maxMagicule);
         dirty = true;
      }
      // The existence is flagged only when something was trimmed.
      if (dirty) existence.markDirty();
   }
}
