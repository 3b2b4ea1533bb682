// Stand-in for Minecraft's BonemealSource: only what this project calls; not the real enum.
package net.minecraft.world.level.block;

/** What applied the bone meal. */
public enum BonemealSource {
    INTERACTION
}
