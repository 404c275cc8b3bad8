// Stand-in for Minecraft's AttributeInstance: one entity's value of an attribute (no modifiers here).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    /** The registry id, as saved. */
    public String id() {
        return attribute.unwrapKey().map(key -> key.location().toString()).orElse("");
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    /** The base value with modifiers; no modifier is ever added here. */
    public double getValue() {
        return baseValue;
    }
}
