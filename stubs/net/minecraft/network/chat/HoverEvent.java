// Stand-in for Minecraft's HoverEvent: only what this project calls; not the real interface.
package net.minecraft.network.chat;

public interface HoverEvent {
}
