// Stand-in for Minecraft's Enemy: only what this project calls; not the real interface.
package net.minecraft.world.entity.monster;

/** Marks hostile mobs. */
public interface Enemy {
}
