// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** A random stroll that keeps out of water. */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {

    /**
     * Does not avoid water here, unlike Minecraft.
     */
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }
}
