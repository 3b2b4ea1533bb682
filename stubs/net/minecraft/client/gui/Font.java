// Stand-in for Minecraft's Font: only what this project calls; not the real class.
package net.minecraft.client.gui;

public class Font {
}
