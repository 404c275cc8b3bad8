// Stand-in for Minecraft's LivingEntity: an entity with attributes (a mob, or a player).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    /** Saved base values by attribute id, applied when that attribute is first asked for. */
    private final Map<String, Double> savedBases = new HashMap<>();

    public LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Any attribute is created on demand here, while Minecraft's getAttribute gives null for
        // an attribute the entity type does not have.
        return attributes.computeIfAbsent(attribute, holder -> {
            AttributeInstance instance = new AttributeInstance(holder);
            Double base = savedBases.remove(instance.id());
            if (base != null) instance.setBaseValue(base);
            return instance;
        });
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    /** Adds {@code attributes: [{id, base}]} to the storages. */
    @Override
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only storages and attribute base values are saved here, while Minecraft also saves
        // health, effects and attribute modifiers.
        super.saveWithoutId(tag);
        ListTag list = new ListTag();
        savedBases.forEach((id, base) -> list.add(attributeTag(id, base)));
        attributes.values().forEach(instance -> list.add(attributeTag(instance.id(), instance.getBaseValue())));
        tag.put("attributes", list);
        return tag;
    }

    private static CompoundTag attributeTag(String id, double base) {
        CompoundTag entry = new CompoundTag();
        entry.putString("id", id);
        entry.putDouble("base", base);
        return entry;
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        for (Tag t : tag.getList("attributes", Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) t;
            savedBases.put(entry.getString("id"), entry.getDouble("base"));
        }
    }
}
