// Stand-in for Minecraft's LocalPlayer: only what this project calls; not the real class.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import com.mojang.authlib.GameProfile;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

/** The client's own player; its movement input is read from the key mappings. */
public class LocalPlayer extends AbstractClientPlayer {
    /** Where messages shown to the client's own player go; the launcher sets it to print them. Does nothing until set. */
    public static Consumer<Component> messageSink = message -> { };

    public ClientInput input;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.input = new KeyboardInput(Minecraft.getInstance().options);
    }

    /** Shows a message to this player (in chat, or above the hotbar). */
    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        // The overlay flag is ignored here; Minecraft puts overlay messages above the hotbar and
        // the rest in chat.
        messageSink.accept(message);
    }

    /** Host side: takes the server player's state, as sync would (position, look, motion, health, abilities, items, attachments). */
    public void copyFrom(Player server) {
        setLevel(Minecraft.getInstance().level);
        setPos(server.getX(), server.getY(), server.getZ());
        xo = server.xo;
        yo = server.yo;
        zo = server.zo;
        setYRot(server.getYRot());
        setXRot(server.getXRot());
        setDeltaMovement(server.getDeltaMovement());
        setHealth(server.getHealth());
        tickCount = server.tickCount;
        getAbilities().flying = server.getAbilities().flying;
        getAbilities().mayfly = server.getAbilities().mayfly;
        getAbilities().instabuild = server.getAbilities().instabuild;
        getAbilities().invulnerable = server.getAbilities().invulnerable;
        for (int i = 0; i < getInventory().getContainerSize(); i++) getInventory().setItem(i, server.getInventory().getItem(i));
        getInventory().setSelectedSlot(server.getInventory().getSelectedSlot());
        attachmentMap().clear();
        attachmentMap().putAll(server.attachmentMap());
    }
}
