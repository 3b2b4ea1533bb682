// Stand-in for Minecraft's LocalPlayer: only what this project calls; not the real class.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/** The client's own player; its movement input is read from the key mappings. */
public class LocalPlayer extends AbstractClientPlayer {
    public ClientInput input;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.input = new KeyboardInput(Minecraft.getInstance().options);
    }
}
