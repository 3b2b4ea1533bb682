// Stand-in for Minecraft's ModelFeatureRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
}
