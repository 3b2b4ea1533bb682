// Stand-in for Minecraft's SimpleContainer: only what this project calls; not the real class.
package net.minecraft.world;

public class SimpleContainer implements Container {
}
