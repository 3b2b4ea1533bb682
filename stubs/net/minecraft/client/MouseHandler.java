// Stand-in for Minecraft's MouseHandler: only what this project calls; not the real class.
package net.minecraft.client;

public class MouseHandler {
}
