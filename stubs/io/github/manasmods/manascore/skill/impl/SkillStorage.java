// Stand-in for ManasCore's SkillStorage: the skills an entity has learned; learning fires UNLOCK_SKILL.
package io.github.manasmods.manascore.skill.impl;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.SkillEvents;
import io.github.manasmods.manascore.storage.api.Storage;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class SkillStorage extends Storage {
    private final LivingEntity owner;
    private final Map<ResourceLocation, ManasSkillInstance> skills = new LinkedHashMap<>();

    public SkillStorage(LivingEntity owner) {
        this.owner = owner;
    }

    public Collection<ManasSkillInstance> getLearnedSkills() {
        return skills.values();
    }

    public Optional<ManasSkillInstance> getSkill(ResourceLocation id) {
        return Optional.ofNullable(skills.get(id));
    }

    /** False when already learned or when an UNLOCK_SKILL listener refuses. */
    public boolean learnSkill(ManasSkill skill) {
        ResourceLocation id = skill.getRegistryName();
        if (skills.containsKey(id)) return false;
        ManasSkillInstance instance = new ManasSkillInstance(skill);
        if (SkillEvents.UNLOCK_SKILL.fire(listener -> listener.unlock(instance, owner, Changeable.of(null))).isFalse()) return false;
        skills.put(id, instance);
        skill.onLearnSkill(instance, owner);
        return true;
    }

    public void forgetSkill(ResourceLocation id, Component forgetMessage) {
        skills.remove(id);
    }

    @Override
    public void save(CompoundTag data) {
        ListTag list = new ListTag();
        skills.forEach((id, instance) -> {
            CompoundTag entry = new CompoundTag();
            entry.putString("skill", id.toString());
            entry.putDouble("mastery", instance.getMastery());
            entry.putBoolean("toggled", instance.isToggled());
            list.add(entry);
        });
        data.put("skills", list);
    }

    @Override
    public void load(CompoundTag data) {
        for (Tag t : data.getList("skills", Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) t;
            ResourceLocation id = ResourceLocation.tryParse(entry.getString("skill"));
            ManasSkill skill = id == null ? null : SkillAPI.getSkillRegistry().get(id);
            if (skill == null) continue;
            ManasSkillInstance instance = new ManasSkillInstance(skill);
            instance.setMastery(entry.getDouble("mastery"));
            instance.setToggled(entry.getBoolean("toggled"));
            skills.put(id, instance);
        }
    }
}
