// Stand-in for Minecraft's SpriteSet: only what this project calls; not the real interface.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** The frames of a particle's texture. */
public interface SpriteSet {
    TextureAtlasSprite get(RandomSource random);

    TextureAtlasSprite first();
}
