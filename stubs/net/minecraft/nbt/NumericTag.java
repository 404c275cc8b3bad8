// Stand-in for Minecraft's net.minecraft.nbt.NumericTag: the shared base of the number tags.
package net.minecraft.nbt;

/**
 * Unlike Minecraft's numeric tags, no equals is defined here, so two tags holding the same value
 * are unequal.
 */
public abstract class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte getId() {
        return id;
    }

    public double getAsDouble() {
        return value.doubleValue();
    }

    public long getAsLong() {
        return value.longValue();
    }

    public int getAsInt() {
        return value.intValue();
    }

    @Override
    public String getAsString() {
        return value.toString();
    }
}
