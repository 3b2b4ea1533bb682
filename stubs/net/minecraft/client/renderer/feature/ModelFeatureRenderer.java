// Stand-in for Minecraft's ModelFeatureRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {
    }

    /** How far a block is broken, drawn over its model. */
    public record CrumblingOverlay(int progress) {
    }
}
