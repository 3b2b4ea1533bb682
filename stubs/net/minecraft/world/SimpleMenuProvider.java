// Stand-in for Minecraft's SimpleMenuProvider: only what this project calls; not the real class.
package net.minecraft.world;

public class SimpleMenuProvider {
}
