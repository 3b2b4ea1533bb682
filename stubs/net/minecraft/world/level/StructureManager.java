// Stand-in for Minecraft's StructureManager: only what this project calls; not the real class.
package net.minecraft.world.level;

/** Vanilla structure lookup during generation; the host places no vanilla structures. */
public class StructureManager {
    public StructureManager() {
    }
}
