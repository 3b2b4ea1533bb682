// Stand-in for Minecraft's Mth: only what this project calls; not the real class.
package net.minecraft.util;

public class Mth {
}
