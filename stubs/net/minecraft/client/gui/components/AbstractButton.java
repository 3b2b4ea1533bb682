// Stand-in for Minecraft's AbstractButton: only what this project calls; not the real class.
package net.minecraft.client.gui.components;

public class AbstractButton {
}
