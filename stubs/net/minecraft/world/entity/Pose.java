// Stand-in for Minecraft's Pose: only what this project calls; not the real enum.
package net.minecraft.world.entity;

public enum Pose {
    /**
     * Lacks many of Minecraft's poses, such as SLEEPING and DYING.
     */
    STANDING, FALL_FLYING, SWIMMING, CROUCHING;
}
