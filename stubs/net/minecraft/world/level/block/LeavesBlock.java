// Stand-in for Minecraft's LeavesBlock: only what this project calls; not the real class.
package net.minecraft.world.level.block;

public class LeavesBlock extends Block {
}
