// Stand-in for Minecraft's ModelPart: only what this project calls; not the real class.
package net.minecraft.client.model.geom;

public class ModelPart {
}
