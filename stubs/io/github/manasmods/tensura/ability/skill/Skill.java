// Stand-in for Tensura's Skill: a skill of a type; a unique or ultimate one has one holder, recorded when learned.
package io.github.manasmods.tensura.ability.skill;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.util.UUID;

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

    /** False for a unique or ultimate skill whose slot another holds. */
    public boolean canBeLearnedBy(LivingEntity learner) {
        MinecraftServer server = learner.getServer();
        if (server == null || !isTrulyUnique()) return true;
        UUID holder = TensuraStorages.getUniqueStorageFrom(server.overworld()).getOwner(getRegistryName());
        return holder == null || holder.equals(learner.getUUID());
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity owner) {
        MinecraftServer server = owner.getServer();
        if (server != null && isTrulyUnique()) {
            TensuraStorages.getUniqueStorageFrom(server.overworld()).setOwner(getRegistryName(), owner.getUUID());
        }
    }

    private boolean isTrulyUnique() {
        return type == SkillType.UNIQUE || type == SkillType.ULTIMATE;
    }

    public enum SkillType {
        COMMON,
        UNIQUE,
        ULTIMATE
    }
}
