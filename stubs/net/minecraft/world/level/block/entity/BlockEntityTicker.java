// Stand-in for Minecraft's BlockEntityTicker: only what this project calls; not the real interface.
package net.minecraft.world.level.block.entity;

public interface BlockEntityTicker<A> {
}
