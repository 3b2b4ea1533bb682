// Stand-in for Minecraft's TextureAtlasSprite: only what this project calls; not the real class.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/** One image in a texture atlas, known by name. */
public record TextureAtlasSprite(Identifier contents) {
}
