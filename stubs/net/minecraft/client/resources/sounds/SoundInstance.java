// Stand-in for Minecraft's SoundInstance: only what this project calls; not the real interface.
package net.minecraft.client.resources.sounds;

import net.minecraft.util.RandomSource;

/** A sound to play; sounds do nothing here. */
public interface SoundInstance {
    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }
}
