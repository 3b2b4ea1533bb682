// Stand-in for Minecraft's ServerTickRateManager: only what this project calls; not the real class.
package net.minecraft.server;

/** The server's target tick rate (ticks per second); kept, the host ticks on command. */
public class ServerTickRateManager {
    private float tickrate = 20.0F;

    public float tickrate() {
        return tickrate;
    }

    public void setTickRate(float rate) {
        // Only stores the clamped rate, without informing any players as the real manager does.
        this.tickrate = Math.max(rate, 1.0F);
    }
}
