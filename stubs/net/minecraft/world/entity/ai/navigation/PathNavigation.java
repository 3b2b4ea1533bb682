// Stand-in for Minecraft's PathNavigation: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
}
