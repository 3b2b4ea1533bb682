// Stand-in for Minecraft's ModelLayers: only what this project calls; not the real class.
package net.minecraft.client.model.geom;

public class ModelLayers {
}
