// Stand-in for Minecraft's net.minecraft.nbt.LongTag: a single 64-bit integer.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    @Override
    public byte getId() {
        return TAG_LONG;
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
        return Long.toString(value);
    }
}
