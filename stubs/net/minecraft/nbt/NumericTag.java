// Stand-in for Minecraft's net.minecraft.nbt.NumericTag: the shared base of the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract double getAsDouble();

    public abstract long getAsLong();

    public int getAsInt() {
        return (int) getAsLong();
    }
}
