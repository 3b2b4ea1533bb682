// Stand-in for Minecraft's AbstractArrow: only what this project calls; not the real class.
package net.minecraft.world.entity.projectile.arrow;

public class AbstractArrow {
}
