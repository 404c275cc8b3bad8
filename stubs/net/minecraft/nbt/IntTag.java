// Stand-in for Minecraft's net.minecraft.nbt.IntTag: a single 32-bit integer.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public double getAsDouble() {
        return value;
    }

    @Override
    public long getAsLong() {
        return value;
    }

    @Override
    public String getAsString() {
        return Integer.toString(value);
    }
}
