// Stand-in for Minecraft's LookAtPlayerGoal: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal {
}
