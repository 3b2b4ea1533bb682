// Stand-in for Minecraft's ClipContext: only what this project calls; not the real class.
package net.minecraft.world.level;

public class ClipContext {
}
