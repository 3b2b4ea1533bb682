// Stand-in for Minecraft's LevelLoadingScreen: only what this project calls; not the real class.
package net.minecraft.client.gui.screens;

public class LevelLoadingScreen extends Screen {
}
