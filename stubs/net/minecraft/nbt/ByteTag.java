// Stand-in for Minecraft's net.minecraft.nbt.ByteTag: a single byte (also used for booleans).
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private ByteTag(byte value) {
        super(TAG_BYTE, value);
    }

    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }
}
