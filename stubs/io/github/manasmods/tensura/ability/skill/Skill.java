// Stand-in for Tensura's Skill: a skill of a type; a unique or ultimate one is recorded as held by its learner.
package io.github.manasmods.tensura.ability.skill;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;

public class Skill extends TensuraSkill {
    private final SkillType type;

    public Skill(SkillType type, double magiculeCost, double auraCost) {
        super(magiculeCost, auraCost);
        this.type = type;
    }

    public SkillType getType() {
        return type;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity owner) {
        MinecraftServer server = owner.getServer();
        if (server != null && (type == SkillType.UNIQUE || type == SkillType.ULTIMATE)) {
            TensuraStorages.getUniqueStorageFrom(server.overworld()).setOwner(getRegistryName(), owner.getUUID());
        }
    }

    public enum SkillType {
        COMMON,
        UNIQUE,
        ULTIMATE
    }
}
