// Stand-in for Minecraft's BlockBehaviour: only what this project calls; not the real class.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
}
