// Stand-in for Minecraft's QuadParticleRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.state.level;

public class QuadParticleRenderState {
}
