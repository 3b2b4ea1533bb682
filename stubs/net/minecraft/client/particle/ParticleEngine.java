// Stand-in for Minecraft's ParticleEngine: only what this project calls; not the real class.
package net.minecraft.client.particle;

public class ParticleEngine {
}
