// Stand-in for Minecraft's Difficulty: only what this project calls; not the real class.
package net.minecraft.world;

public class Difficulty {
}
