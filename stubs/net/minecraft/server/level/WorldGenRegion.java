// Stand-in for Minecraft's WorldGenRegion: only what this project calls; not the real class.
package net.minecraft.server.level;

public class WorldGenRegion {
}
