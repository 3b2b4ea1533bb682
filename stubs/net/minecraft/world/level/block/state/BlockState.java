// Stand-in for Minecraft's BlockState: only what this project calls; not the real class.
package net.minecraft.world.level.block.state;

public class BlockState {
}
