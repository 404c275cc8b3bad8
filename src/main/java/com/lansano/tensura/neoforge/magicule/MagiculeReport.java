/*
 * Builds the magicule screen payload for one player from their existence data, attributes, the
 * tracker's observed flow and their learned skills. The regen figure is an estimate from area
 * magicule, config and the regen multiplier, while the net figure is whatever MagiculeTracker last
 * measured. The skill list holds toggled-on Tensura skills with a positive magicule or aura cost,
 * heaviest magicule cost first.
 */
package com.lansano.tensura.neoforge.magicule;

import com.lansano.tensura.neoforge.net.OpenMagiculePayload;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.AreaMagiculeHelper;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Assembles the {@link OpenMagiculePayload} for one player. Pure read — generic over
 * {@link TensuraSkill}.
 */
public final class MagiculeReport {
   private MagiculeReport() {
   }

   public static OpenMagiculePayload build(ServerPlayer player) {
      IExistence existence = TensuraStorages.getExistenceFrom(player);
      double maxMagicule = EnergyHelper.getMaxMagicule(player);
      double currentMagicule = existence.getMagicule();

      double areaMagicule = AreaMagiculeHelper.getMagicule(player, true);
      double regenMultiplier = player.getAttributeValue(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER);
      // Estimated regen per event, scaled to a per-second figure below.
      double regenPerEvent = areaMagicule * EnergyHelper.CONFIG.areaMagiculeRegen * regenMultiplier;
      // While sleep mode time remains, a config-set fraction of max magicule is added to each
      // regen event.
      if (existence.getSleepModeTime() > 0) {
         regenPerEvent += maxMagicule * EnergyHelper.CONFIG.sleepModeMagicule;
      }
      // Doubling treats regen as firing twice a second, so 3.0 per event reports 6.0 per second.
      double regenPerSecond = regenPerEvent * 2.0D;

      // This is 0 until the tracker has two samples for this player.
      double netPerSecond = MagiculeTracker.getNetPerSecond(player.getUUID());

      List<OpenMagiculePayload.Skill> skills = new ArrayList<>();
      for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(player).getLearnedSkills()) {
         // Only toggled-on skills are listed.
         if (!instance.isToggled()) continue;

         ManasSkill skill = instance.getSkill();
         // Cost lookups exist only on TensuraSkill, so other skills are left out.
         if (!(skill instanceof TensuraSkill tensura)) continue;

         ResourceLocation id = instance.getSkillId();
         if (id == null) continue;

         double mp;
         double ap;
         // A skill whose cost lookup throws is dropped, so one failing skill does not abort the
         // whole report.
         try {
            mp = tensura.getMagiculeCost(player, instance, 0);
            ap = tensura.getAuraCost(player, instance, 0);
         } catch (Exception ignored) {
            continue;
         }
         // A skill is listed if either cost is positive, so costs of 0 and 5 still count.
         if (mp <= 0.0D && ap <= 0.0D) continue;

         // The toggled flag is always true here, because untoggled skills were skipped above.
         skills.add(new OpenMagiculePayload.Skill(id.toString(), mp, ap, instance.isToggled()));
      }
      // Sorts by magicule cost, largest first: 5, 20 and 0 become 20, 5, 0. List.sort is stable,
      // so ties keep their learned order.
      skills.sort((x, y) -> Double.compare(y.magiculeCost(), x.magiculeCost()));

      return new OpenMagiculePayload(maxMagicule, currentMagicule, regenPerSecond, netPerSecond, skills);
   }
}
