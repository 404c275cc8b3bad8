// Stand-in for Tensura's TensuraStorages: an entity's existence pools, and the world's unique-skill holders.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.storage.unique.ITrulyUnique;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class TensuraStorages {
    private TensuraStorages() {
    }

    public static IExistence getExistenceFrom(Entity entity) {
        return entity.getStorage("tensura:existence_storage", IExistence::new);
    }

    public static ITrulyUnique getUniqueStorageFrom(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(ITrulyUnique.FACTORY, "tensura_truly_unique");
    }
}
