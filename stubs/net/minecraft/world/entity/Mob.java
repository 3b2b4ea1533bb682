// Stand-in for Minecraft's Mob: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class Mob extends LivingEntity {
}
