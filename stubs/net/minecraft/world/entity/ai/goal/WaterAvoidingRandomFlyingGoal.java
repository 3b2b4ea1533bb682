// Stand-in for Minecraft's WaterAvoidingRandomFlyingGoal: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** A random flight that keeps out of water. */
public class WaterAvoidingRandomFlyingGoal extends WaterAvoidingRandomStrollGoal {

    /**
     * Adds nothing here, unlike Minecraft, which picks points in the air.
     */
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }
}
