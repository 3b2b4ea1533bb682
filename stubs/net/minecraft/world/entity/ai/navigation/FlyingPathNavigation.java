// Stand-in for Minecraft's FlyingPathNavigation: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.navigation;

public class FlyingPathNavigation extends net.minecraft.world.entity.ai.navigation.PathNavigation {
}
