// Stand-in for Minecraft's Monster: only what this project calls; not the real class.
package net.minecraft.world.entity.monster;

public class Monster extends net.minecraft.world.entity.PathfinderMob implements Enemy {
}
