// Stand-in for Minecraft's QuadParticleRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.state.level;

/** Particle quads collected for one frame; nothing is collected in the stand-in. */
public class QuadParticleRenderState {
}
