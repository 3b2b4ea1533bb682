// Stand-in for Minecraft's GuiGraphicsExtractor: only what this project calls; not the real class.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
}
