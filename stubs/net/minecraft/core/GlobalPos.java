// Stand-in for Minecraft's GlobalPos: only what this project calls; not the real class.
package net.minecraft.core;

public class GlobalPos {
}
