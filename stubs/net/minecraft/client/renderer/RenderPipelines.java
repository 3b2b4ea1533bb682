// Stand-in for Minecraft's RenderPipelines: only what this project calls; not the real class.
package net.minecraft.client.renderer;

public class RenderPipelines {
}
