// Stand-in for Minecraft's AbstractContainerScreen: only what this project calls; not the real class.
package net.minecraft.client.gui.screens.inventory;

public class AbstractContainerScreen<A> extends net.minecraft.client.gui.screens.Screen {
}
