// Stand-in for Minecraft's SoundEvents: only what this project calls; not the real class.
package net.minecraft.sounds;

public class SoundEvents {
}
