// Stand-in for Minecraft's AABB: only what this project calls; not the real class.
package net.minecraft.world.phys;

public class AABB {
}
