// Stand-in for Minecraft's PathfinderMob: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class PathfinderMob extends Mob {
}
