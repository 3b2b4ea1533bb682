// Stand-in for Minecraft's Blocks: only what this project calls; not the real class.
package net.minecraft.world.level.block;

public class Blocks {
}
