// Stand-in for Minecraft's SimpleSoundInstance: only what this project calls; not the real class.
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance extends AbstractTickableSoundInstance {
}
