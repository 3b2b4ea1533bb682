// Stand-in for Fabric's BlockEntityRendererRegistry: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.rendering.v1;

public class BlockEntityRendererRegistry {
}
