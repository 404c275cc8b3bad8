// Stand-in for Minecraft's net.minecraft.nbt.StringTag: a single string.
package net.minecraft.nbt;

import java.util.Objects;

/**
 * Unlike Minecraft's StringTag, equals is not overridden here.
 */
public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = Objects.requireNonNull(value, "value");
    }

    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public String getAsString() {
        return value;
    }
}
