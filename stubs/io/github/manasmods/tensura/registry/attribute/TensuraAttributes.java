// Stand-in for Tensura's TensuraAttributes: the aura, magicule and regeneration attributes.
package io.github.manasmods.tensura.registry.attribute;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class TensuraAttributes {
    public static final Holder<Attribute> MAX_AURA = register("max_aura", 0);
    public static final Holder<Attribute> MAX_MAGICULE = register("max_magicule", 0);
    public static final Holder<Attribute> MAGICULE_REGENERATION_MULTIPLIER = register("magicule_regeneration_multiplier", 1);

    private TensuraAttributes() {
    }

    private static Holder<Attribute> register(String path, double defaultValue) {
        ResourceLocation registry = ResourceLocation.fromNamespaceAndPath("minecraft", "attribute");
        return new Holder<>(ResourceKey.create(registry, ResourceLocation.fromNamespaceAndPath("tensura", path)), new Attribute(defaultValue));
    }
}
