// Stand-in for Minecraft's CubeDeformation: only what this project calls; not the real class.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
}
