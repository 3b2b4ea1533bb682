// Stand-in for Minecraft's Avatar: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class Avatar extends LivingEntity {
}
