// Stand-in for Minecraft's ParticleProvider: only what this project calls; not the real interface.
package net.minecraft.client.particle;

public interface ParticleProvider<A> {
}
