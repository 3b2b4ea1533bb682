// Stand-in for Minecraft's WaterAvoidingRandomFlyingGoal: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.goal;

public class WaterAvoidingRandomFlyingGoal extends WaterAvoidingRandomStrollGoal {
}
