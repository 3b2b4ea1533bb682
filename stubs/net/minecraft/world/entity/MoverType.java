// Stand-in for Minecraft's MoverType: only what this project calls; not the real enum.
package net.minecraft.world.entity;

public enum MoverType {
    /**
     * Lacks Minecraft's PLAYER, PISTON and SHULKER movers.
     */
    SELF;
}
