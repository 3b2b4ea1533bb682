// Stand-in for Minecraft's Biome: only what this project calls; not the real class.
package net.minecraft.world.level.biome;

/** A biome; biome contents are vanilla data, which this host does not load. */
public class Biome {
    private Biome() {
    }
}
