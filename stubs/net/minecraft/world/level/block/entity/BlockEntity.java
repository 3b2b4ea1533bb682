// Stand-in for Minecraft's BlockEntity: only what this project calls; not the real class.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
