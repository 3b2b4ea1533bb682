// Stand-in for Minecraft's SoundSource: only what this project calls; not the real enum.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Fewer values than Minecraft's enum, so ordinals and names differ from it.
     */
    WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, UI
}
