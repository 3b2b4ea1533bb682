// Stand-in for Minecraft's Vec2: only what this project calls; not the real class.
package net.minecraft.world.phys;

public class Vec2 {
}
