// Stand-in for Tensura's AreaMagiculeHelper: the magicule density around an entity (one even density here).
package io.github.manasmods.tensura.storage;

import net.minecraft.world.entity.LivingEntity;

public final class AreaMagiculeHelper {
    /** The world here has no chunks of differing density. */
    public static final double AREA_MAGICULE = 100;

    private AreaMagiculeHelper() {
    }

    public static double getMagicule(LivingEntity entity, boolean includeNearby) {
        return AREA_MAGICULE;
    }
}
