// Stand-in for Minecraft's ItemModelResolver: only what this project calls; not the real interface.
package net.minecraft.client.renderer.item;

public interface ItemModelResolver {
}
