// Stand-in for ManasCore's ManasSkill: a registered skill.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class ManasSkill {
    public ResourceLocation getRegistryName() {
        return SkillAPI.getSkillRegistry().getKey(this);
    }

    /** The display name, from the id's path: tensura:wisdom_king is "Wisdom King". */
    public Component getName() {
        StringBuilder name = new StringBuilder();
        for (String word : getRegistryName().getPath().split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.literal(name.toString());
    }

    /** Called once an entity has learned the skill. */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity owner) {
    }
}
