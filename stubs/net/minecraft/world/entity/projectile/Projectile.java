// Stand-in for Minecraft's Projectile: only what this project calls; not the real class.
package net.minecraft.world.entity.projectile;

public class Projectile {
}
