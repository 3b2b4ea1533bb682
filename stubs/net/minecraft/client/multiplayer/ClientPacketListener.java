// Stand-in for Minecraft's ClientPacketListener: only what this project calls; not the real class.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The client's connection: keeps the tab-list entry of each player it knows. */
public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfos = new HashMap<>();

    public PlayerInfo getPlayerInfo(UUID id) {
        // Nothing adds entries here, so this gives null.
        return playerInfos.get(id);
    }
}
