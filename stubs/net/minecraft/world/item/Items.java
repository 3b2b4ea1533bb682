// Stand-in for Minecraft's Items: only what this project calls; not the real class.
package net.minecraft.world.item;

public class Items {
}
