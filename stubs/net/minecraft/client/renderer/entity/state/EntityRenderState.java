// Stand-in for Minecraft's EntityRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
}
