// Stand-in for Minecraft's SoundManager: only what this project calls; not the real class.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Sounds do nothing here. */
public class SoundManager {
    /**
     * Plays nothing, unlike Minecraft's SoundManager.
     */
    public void play(SoundInstance sound) {
    }
}
