// Stand-in for Minecraft's EntityRendererProvider: only what this project calls; not the real interface.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
}
