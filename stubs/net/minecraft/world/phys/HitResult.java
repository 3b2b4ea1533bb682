// Stand-in for Minecraft's HitResult: only what this project calls; not the real class.
package net.minecraft.world.phys;

public class HitResult {
}
