// Stand-in for Minecraft's Util: only what this project calls; not the real class.
package net.minecraft.util;

public class Util {
}
