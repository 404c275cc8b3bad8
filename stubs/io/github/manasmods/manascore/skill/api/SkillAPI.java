// Stand-in for ManasCore's SkillAPI: the skill registry and an entity's skill storage.
package io.github.manasmods.manascore.skill.api;

import io.github.manasmods.manascore.skill.impl.SkillStorage;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class SkillAPI {
    private static final Registry<ManasSkill> REGISTRY = new Registry<>(ResourceLocation.fromNamespaceAndPath("manascore", "skills"));

    private SkillAPI() {
    }

    public static Registry<ManasSkill> getSkillRegistry() {
        return REGISTRY;
    }

    public static SkillStorage getSkillsFrom(LivingEntity entity) {
        return entity.getStorage("manascore:skill_storage", () -> new SkillStorage(entity));
    }
}
