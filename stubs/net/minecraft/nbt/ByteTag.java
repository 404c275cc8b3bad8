// Stand-in for Minecraft's net.minecraft.nbt.ByteTag: a single byte (also used for booleans).
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) {
        this.value = value;
    }

    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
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
        return Byte.toString(value);
    }
}
