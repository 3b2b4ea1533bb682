// Stand-in for Minecraft's ChunkAccess: only what this project calls; not the real class.
package net.minecraft.world.level.chunk;

public class ChunkAccess {
}
