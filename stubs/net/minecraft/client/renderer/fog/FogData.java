// Stand-in for Minecraft's FogData: only what this project calls; not the real class.
package net.minecraft.client.renderer.fog;

public class FogData {
}
