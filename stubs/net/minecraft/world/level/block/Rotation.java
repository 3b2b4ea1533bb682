// Stand-in for Minecraft's Rotation: only what this project calls; not the real enum.
package net.minecraft.world.level.block;

public enum Rotation {
    ;
}
