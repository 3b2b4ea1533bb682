// Stand-in for Minecraft's SoundEvent: only what this project calls; not the real class.
package net.minecraft.sounds;

public class SoundEvent {
}
