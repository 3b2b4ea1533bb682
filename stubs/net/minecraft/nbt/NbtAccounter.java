// Stand-in for Minecraft's NbtAccounter: only what this project calls; not the real class.
package net.minecraft.nbt;

/** A read-size budget; reads here are not limited. */
public class NbtAccounter {
    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
