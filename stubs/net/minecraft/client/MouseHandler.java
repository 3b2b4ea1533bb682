// Stand-in for Minecraft's MouseHandler: only what this project calls; not the real class.
package net.minecraft.client;

/** Target of the project's mouse mixin; the launcher clicks screens through {@code Gui.click}. */
public class MouseHandler {
}
