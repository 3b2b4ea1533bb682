// Stand-in for Minecraft's Level: only what this project calls; not the real class.
package net.minecraft.world.level;

public class Level {
}
