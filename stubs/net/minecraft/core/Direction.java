// Stand-in for Minecraft's Direction: only what this project calls; not the real enum.
package net.minecraft.core;

public enum Direction {
    ;
}
