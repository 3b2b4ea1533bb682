// Stand-in for Minecraft's ExtraCodecs: only what this project calls; not the real class.
package net.minecraft.util;

public class ExtraCodecs {
}
