// Stand-in for Minecraft's RandomState: only what this project calls; not the real class.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
