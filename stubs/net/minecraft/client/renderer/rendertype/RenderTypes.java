// Stand-in for Minecraft's RenderTypes: only what this project calls; not the real class.
package net.minecraft.client.renderer.rendertype;

public class RenderTypes {
}
