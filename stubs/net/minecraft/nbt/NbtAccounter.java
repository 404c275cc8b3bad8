// Stand-in for Minecraft's net.minecraft.nbt.NbtAccounter: a read-size budget (here never enforced).
package net.minecraft.nbt;

public final class NbtAccounter {
    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
