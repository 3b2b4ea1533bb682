// Stand-in for Minecraft's ClientLevel: only what this project calls; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.ServerTickRateManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The level as the client sees it. Its tick rate is the server's as sync would show it: the
 * launcher shares the server's tick rate manager through {@link #setTickRateManager}.
 */
public class ClientLevel extends Level {
    private ServerTickRateManager tickRateManager = new ServerTickRateManager();

    public ClientLevel(ResourceKey<Level> dimension, int minY, int height) {
        super(dimension, true, minY, height);
    }

    public ServerTickRateManager tickRateManager() {
        return tickRateManager;
    }

    public void setTickRateManager(ServerTickRateManager tickRateManager) {
        this.tickRateManager = tickRateManager;
    }

    /** Adds an entity that exists only on the client. */
    public void addEntity(Entity entity) {
        addFreshEntity(entity);
    }

    /** Ticks one entity that rides nothing. */
    public void tickNonPassenger(Entity entity) {
        // Only ticks the entity in this stub; Minecraft's method also saves the old position,
        // advances tickCount and ticks the passengers.
        entity.tick();
    }
}
