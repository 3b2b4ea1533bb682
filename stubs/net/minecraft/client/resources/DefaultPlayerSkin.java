// Stand-in for Minecraft's DefaultPlayerSkin: only what this project calls; not the real class.
package net.minecraft.client.resources;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public final class DefaultPlayerSkin {
    private static final PlayerSkin DEFAULT = new PlayerSkin(
            new ClientAsset.ResourceTexture(Identifier.withDefaultNamespace("entity/player/wide/steve"),
                    Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png")),
            null, null, PlayerModelType.WIDE, false);

    private DefaultPlayerSkin() {
    }

    /** The wide-armed skin every player without a skin of its own wears. */
    public static PlayerSkin getDefaultSkin() {
        return DEFAULT;
    }
}
