// Stand-in for Minecraft's Difficulty: only what this project calls; not the real enum.
package net.minecraft.world;

public enum Difficulty {
    /**
     * Lacks the game's EASY and HARD levels.
     */
    PEACEFUL, NORMAL
}
