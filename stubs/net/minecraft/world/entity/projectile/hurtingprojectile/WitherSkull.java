// Stand-in for Minecraft's WitherSkull: only what this project calls; not the real class.
package net.minecraft.world.entity.projectile.hurtingprojectile;

public class WitherSkull extends net.minecraft.world.entity.Entity {
}
