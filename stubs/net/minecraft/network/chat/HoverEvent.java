// Stand-in for Minecraft's HoverEvent: only what this project calls; not the real interface.
package net.minecraft.network.chat;

/** What hovering over chat text shows. */
public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }
}
