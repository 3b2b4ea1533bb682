// Stand-in for Minecraft's LevelHeightAccessor: only what this project calls; not the real interface.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
}
