// Stand-in for Minecraft's ProjectileUtil: only what this project calls; not the real class.
package net.minecraft.world.entity.projectile;

public class ProjectileUtil {
}
