// Stand-in for Minecraft's BonemealableBlock: only what this project calls; not the real interface.
package net.minecraft.world.level.block;

public interface BonemealableBlock {
}
