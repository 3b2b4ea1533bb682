// Stand-in for Minecraft's PlayerSkin: only what this project calls; not the real record.
package net.minecraft.world.entity.player;

import net.minecraft.core.ClientAsset;

/** A player's look: body texture, cape and elytra textures (may be null), arm model. */
public record PlayerSkin(ClientAsset.Texture body, ClientAsset.Texture cape, ClientAsset.Texture elytra,
        PlayerModelType model, boolean secure) {
}
