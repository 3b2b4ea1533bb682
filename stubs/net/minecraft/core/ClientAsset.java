// Stand-in for Minecraft's ClientAsset: only what this project calls; not the real interface.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

/** A client resource known by id. */
public interface ClientAsset {
    /** A texture: its id and the path of its image. */
    interface Texture extends ClientAsset {
        Identifier texturePath();
    }

    record ResourceTexture(Identifier id, Identifier texturePath) implements Texture {
    }
}
