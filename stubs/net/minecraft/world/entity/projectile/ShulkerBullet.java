// Stand-in for Minecraft's ShulkerBullet: only what this project calls; not the real class.
package net.minecraft.world.entity.projectile;

public class ShulkerBullet extends net.minecraft.world.entity.Entity {
}
