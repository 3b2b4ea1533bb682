// Stand-in for Minecraft's ChunkGenerator: only what this project calls; not the real class.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
