// Stand-in for Minecraft's BeaconRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer.blockentity;

public class BeaconRenderer {
}
