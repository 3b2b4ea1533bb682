// Stand-in for Minecraft's StairBlock: only what this project calls; not the real class.
package net.minecraft.world.level.block;

public class StairBlock extends Block {
}
