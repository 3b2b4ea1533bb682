// Stand-in for Minecraft's Relative: only what this project calls; not the real enum.
package net.minecraft.world.entity;

public enum Relative {
    /**
     * Only the delta flags, without Minecraft's position and rotation flags.
     */
    DELTA_X, DELTA_Y, DELTA_Z;
}
