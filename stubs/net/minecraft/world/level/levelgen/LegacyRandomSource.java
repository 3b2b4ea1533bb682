// Stand-in for Minecraft's LegacyRandomSource: only what this project calls; not the real class.
package net.minecraft.world.level.levelgen;

public class LegacyRandomSource implements net.minecraft.util.RandomSource {
}
