// Stand-in for Minecraft's RenderType: only what this project calls; not the real class.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** A named way of drawing a texture (null for untextured); the stand-in only keeps the names. */
public record RenderType(String name, Identifier texture) {
}
