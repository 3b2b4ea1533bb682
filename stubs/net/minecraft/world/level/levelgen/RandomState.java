// Stand-in for Minecraft's RandomState: only what this project calls; not the real class.
package net.minecraft.world.level.levelgen;

/** Vanilla noise settings for generation; the project's generators do not read it. */
public class RandomState {
    /**
     * Empty here; Minecraft's RandomState holds the noises built from the level seed.
     */
    public RandomState() {
    }
}
