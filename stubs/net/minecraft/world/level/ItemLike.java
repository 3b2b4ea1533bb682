// Stand-in for Minecraft's ItemLike: only what this project calls; not the real interface.
package net.minecraft.world.level;

public interface ItemLike {
}
