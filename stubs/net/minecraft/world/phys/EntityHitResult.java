// Stand-in for Minecraft's EntityHitResult: only what this project calls; not the real class.
package net.minecraft.world.phys;

public class EntityHitResult extends HitResult {
}
