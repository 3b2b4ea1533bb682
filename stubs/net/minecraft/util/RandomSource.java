// Stand-in for Minecraft's RandomSource: only what this project calls; not the real interface.
package net.minecraft.util;

public interface RandomSource {
}
