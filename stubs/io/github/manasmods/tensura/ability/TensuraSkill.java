// Stand-in for Tensura's TensuraSkill: a skill with magicule and aura costs.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import net.minecraft.world.entity.LivingEntity;

public class TensuraSkill extends ManasSkill {
    private final double magiculeCost;
    private final double auraCost;

    public TensuraSkill(double magiculeCost, double auraCost) {
        this.magiculeCost = magiculeCost;
        this.auraCost = auraCost;
    }

    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        return magiculeCost;
    }

    public double getAuraCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        return auraCost;
    }
}
