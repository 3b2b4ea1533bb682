// Stand-in for Minecraft's SoundInstance: only what this project calls; not the real interface.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
