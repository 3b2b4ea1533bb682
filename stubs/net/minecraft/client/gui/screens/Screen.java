// Stand-in for Minecraft's Screen: only what this project calls; not the real class.
package net.minecraft.client.gui.screens;

public class Screen {
}
