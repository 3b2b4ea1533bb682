// Stand-in for Fabric's ClientPreAttackCallback: only what this project calls; not the real interface.
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/** Before the client attacks; a listener returning true cancels the attack (later listeners are skipped). */
@FunctionalInterface
public interface ClientPreAttackCallback {
    Event<ClientPreAttackCallback> EVENT = EventFactory.createArrayBacked(ClientPreAttackCallback.class,
            listeners -> (client, player, clickCount) -> {
                for (ClientPreAttackCallback listener : listeners) {
                    if (listener.onClientPlayerPreAttack(client, player, clickCount)) return true;
                }
                return false;
            });

    boolean onClientPlayerPreAttack(Minecraft client, LocalPlayer player, int clickCount);
}
