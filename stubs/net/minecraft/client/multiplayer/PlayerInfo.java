// Stand-in for Minecraft's PlayerInfo: only what this project calls; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.PlayerSkin;

/** A player's tab-list entry. */
public class PlayerInfo {
    private final PlayerSkin skin;

    public PlayerInfo(PlayerSkin skin) {
        this.skin = skin;
    }

    public PlayerSkin getSkin() {
        return skin;
    }
}
