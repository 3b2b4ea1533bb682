// Stand-in for Minecraft's MouseButtonInfo: only what this project calls; not the real class.
package net.minecraft.client.input;

public class MouseButtonInfo {
}
