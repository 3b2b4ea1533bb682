// Stand-in for Minecraft's PlayerSkinRenderCache: only what this project calls; not the real class.
package net.minecraft.client.renderer;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.item.component.ResolvableProfile;

/** Skins for profiles; with no skin server every profile gets the default skin. */
public class PlayerSkinRenderCache {
    public RenderInfo getOrDefault(ResolvableProfile profile) {
        return new RenderInfo(DefaultPlayerSkin.getDefaultSkin());
    }

    public record RenderInfo(PlayerSkin playerSkin) {
    }
}
