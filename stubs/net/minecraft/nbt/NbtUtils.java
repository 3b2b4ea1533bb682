// Stand-in for Minecraft's NbtUtils: only what this project calls; not the real class.
package net.minecraft.nbt;

public class NbtUtils {
}
