// Stand-in for Minecraft's BlockEntityType: only what this project calls; not the real class.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<A> {
}
