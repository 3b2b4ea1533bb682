// Stand-in for Minecraft's CompoundTag: only what this project calls; not the real class.
package net.minecraft.nbt;

public class CompoundTag implements Tag {
}
