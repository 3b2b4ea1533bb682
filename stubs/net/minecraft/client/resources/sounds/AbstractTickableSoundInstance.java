// Stand-in for Minecraft's AbstractTickableSoundInstance: only what this project calls; not the real class.
package net.minecraft.client.resources.sounds;

public class AbstractTickableSoundInstance implements SoundInstance {
}
