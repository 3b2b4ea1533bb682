// Stand-in for Minecraft's DyedItemColor: only what this project calls; not the real class.
package net.minecraft.world.item.component;

public class DyedItemColor {
}
