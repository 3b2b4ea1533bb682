// Stand-in for Minecraft's SingleQuadParticle: only what this project calls; not the real class.
package net.minecraft.client.particle;

public class SingleQuadParticle {
}
