// Stand-in for Minecraft's ARGB: only what this project calls; not the real class.
package net.minecraft.util;

public class ARGB {
}
