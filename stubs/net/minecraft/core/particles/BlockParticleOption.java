// Stand-in for Minecraft's BlockParticleOption: only what this project calls; not the real class.
package net.minecraft.core.particles;

public class BlockParticleOption {
}
