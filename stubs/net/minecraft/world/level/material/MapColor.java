// Stand-in for Minecraft's MapColor: only what this project calls; not the real class.
package net.minecraft.world.level.material;

public class MapColor {
}
