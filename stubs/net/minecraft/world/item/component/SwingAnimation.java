// Stand-in for Minecraft's SwingAnimation: only what this project calls; not the real class.
package net.minecraft.world.item.component;

public class SwingAnimation {
}
