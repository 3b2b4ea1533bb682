// Stand-in for Minecraft's MenuScreens: only what this project calls; not the real class.
package net.minecraft.client.gui.screens;

public class MenuScreens {
}
