// Stand-in for Minecraft's Registry: ids to registered holders.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, Holder<T>> byId = new LinkedHashMap<>();

    public Registry(ResourceLocation name) {
        this.name = name;
    }

    /**
     * A repeated id silently replaces the earlier holder, where Minecraft's registry throws on a
     * duplicate key.
     */
    public Holder<T> register(ResourceLocation id, T value) {
        Holder<T> holder = new Holder<>(ResourceKey.create(name, id), value);
        byId.put(id, holder);
        return holder;
    }

    public T get(ResourceLocation id) {
        Holder<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public Optional<Holder<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, Holder<T>> entry : byId.entrySet()) {
            if (entry.getValue().value() == value) return entry.getKey();
        }
        return null;
    }
}
