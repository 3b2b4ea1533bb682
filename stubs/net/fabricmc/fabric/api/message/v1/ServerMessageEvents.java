// Stand-in for Fabric's ServerMessageEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.level.ServerPlayer;

/** Fired by {@code PlayerList.broadcastChatMessage} before a chat line is broadcast. */
public final class ServerMessageEvents {
    private ServerMessageEvents() {
    }

    /** False from any listener stops the broadcast; later listeners are then not asked. */
    public static final Event<AllowChatMessage> ALLOW_CHAT_MESSAGE = EventFactory.createArrayBacked(
            AllowChatMessage.class, listeners -> (message, sender, params) -> {
                for (AllowChatMessage l : listeners) if (!l.allowChatMessage(message, sender, params)) return false;
                return true;
            });

    @FunctionalInterface
    public interface AllowChatMessage {
        boolean allowChatMessage(PlayerChatMessage message, ServerPlayer sender, ChatType.Bound params);
    }
}
