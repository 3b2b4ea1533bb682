// Stand-in for Minecraft's GuiEventListener: only what this project calls; not the real interface.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
