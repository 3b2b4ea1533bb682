// Stand-in for Minecraft's StructureManager: only what this project calls; not the real class.
package net.minecraft.world.level;

public class StructureManager {
}
