// Stand-in for Minecraft's Tag: only what this project calls; not the real interface.
package net.minecraft.nbt;

public interface Tag {
}
