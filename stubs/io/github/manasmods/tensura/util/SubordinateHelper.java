// Stand-in for Tensura's SubordinateHelper: which player a tamed or summoned mob serves.
package io.github.manasmods.tensura.util;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class SubordinateHelper {
    private static final Map<LivingEntity, UUID> OWNERS = new WeakHashMap<>();

    private SubordinateHelper() {
    }

    public static UUID getSubordinateOwnerUUID(LivingEntity entity) {
        return OWNERS.get(entity);
    }

    public static void setSubordinateOwner(LivingEntity entity, UUID owner) {
        OWNERS.put(entity, owner);
    }
}
