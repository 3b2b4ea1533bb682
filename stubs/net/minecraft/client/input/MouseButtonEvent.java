// Stand-in for Minecraft's MouseButtonEvent: only what this project calls; not the real class.
package net.minecraft.client.input;

public class MouseButtonEvent {
}
