// Stand-in for Minecraft's Rotation: only what this project calls; not the real enum.
package net.minecraft.world.level.block;

/** A quarter-turn count about the vertical axis, clockwise seen from above. */
public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90
}
