// Stand-in for Minecraft's BonemealSource: only what this project calls; not the real interface.
package net.minecraft.world.level.block;

public interface BonemealSource {
}
