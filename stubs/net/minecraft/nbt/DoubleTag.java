// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag: a single double.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
    }

    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public double getAsDouble() {
        return value;
    }

    @Override
    public long getAsLong() {
        return (long) value;
    }

    @Override
    public String getAsString() {
        return Double.toString(value);
    }
}
