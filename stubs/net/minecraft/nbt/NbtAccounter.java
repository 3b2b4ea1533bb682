// Stand-in for Minecraft's NbtAccounter: only what this project calls; not the real class.
package net.minecraft.nbt;

public class NbtAccounter {
}
