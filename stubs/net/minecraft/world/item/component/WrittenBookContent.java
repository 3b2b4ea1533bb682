// Stand-in for Minecraft's WrittenBookContent: only what this project calls; not the real class.
package net.minecraft.world.item.component;

public class WrittenBookContent {
}
