// Stand-in for Minecraft's BlockPos: only what this project calls; not the real class.
package net.minecraft.core;

public class BlockPos extends Vec3i {
}
