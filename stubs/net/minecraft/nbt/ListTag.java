// Stand-in for Minecraft's ListTag: only what this project calls; not the real class.
package net.minecraft.nbt;

public class ListTag implements Tag {
}
