// Stand-in for Minecraft's TransparentBlock: only what this project calls; not the real class.
package net.minecraft.world.level.block;

public class TransparentBlock extends Block {
}
