// Stand-in for Minecraft's ParticleEngine: only what this project calls; not the real class.
package net.minecraft.client.particle;

/** Holds the live particles; the stand-in spawns none, so its tick has nothing to move. */
public class ParticleEngine {
    public void tick() {
    }
}
