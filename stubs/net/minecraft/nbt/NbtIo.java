// Stand-in for Minecraft's NbtIo: only what this project calls; not the real class.
package net.minecraft.nbt;

public class NbtIo {
}
