// Stand-in for Tensura's EnergyHelper: EP gain from a kill by a plain rule, max EP and magicule, and the regen config.
package io.github.manasmods.tensura.util;

import host.MixinReturns;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.world.entity.LivingEntity;

public final class EnergyHelper {
    public static final Config CONFIG = new Config();

    private EnergyHelper() {
    }

    public static final class Config {
        /** Share of the area's magicule regained per regen event. */
        public double areaMagiculeRegen = 0.05;
        /** Share of max magicule regained per regen event in sleep mode. */
        public double sleepModeMagicule = 0.01;
    }

    /** A tenth of the target's EP; then the RETURN handlers of the loaded mixins. */
    public static double getEPGain(LivingEntity target, LivingEntity attacker, boolean useTensuraMob) {
        double gain = TensuraStorages.getExistenceFrom(target).getEP() / 10;
        return MixinReturns.apply(EnergyHelper.class,
                "getEPGain(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/LivingEntity;Z)D",
                gain, target, attacker, useTensuraMob);
    }

    public static double getMaxEP(LivingEntity entity) {
        return entity.getAttributeValue(TensuraAttributes.MAX_AURA) + getMaxMagicule(entity);
    }

    public static double getMaxMagicule(LivingEntity entity) {
        return entity.getAttributeValue(TensuraAttributes.MAX_MAGICULE);
    }
}
