// Stand-in for Minecraft's BlockHitResult: only what this project calls; not the real class.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
}
