// Stand-in for Minecraft's NaturalSpawner: only what this project calls; not the real class.
package net.minecraft.world.level;

public class NaturalSpawner {
}
