// Stand-in for Minecraft's FogData: only what this project calls; not the real class.
package net.minecraft.client.renderer.fog;

/** Fog distances in blocks. */
public class FogData {
    public float environmentalStart = Float.MAX_VALUE;
    public float renderDistanceStart = 192.0F;
}
