// Stand-in for Minecraft's GameType: only what this project calls; not the real enum.
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType {
    /**
     * Minecraft also has ADVENTURE.
     */
    SURVIVAL, CREATIVE, SPECTATOR;

    public boolean isCreative() {
        return this == CREATIVE;
    }
}
