// Stand-in for Minecraft's WorldgenRandom: only what this project calls; not the real class.
package net.minecraft.world.level.levelgen;

public class WorldgenRandom extends LegacyRandomSource {
}
