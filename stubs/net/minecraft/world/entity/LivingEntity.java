// Stand-in for Minecraft's LivingEntity: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
}
