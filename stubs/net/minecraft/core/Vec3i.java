// Stand-in for Minecraft's Vec3i: only what this project calls; not the real class.
package net.minecraft.core;

public class Vec3i {
}
