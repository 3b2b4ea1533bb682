// Stand-in for Minecraft's EquipmentLayerRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity.layers;

/** Draws equipment textures; armour is not drawn in the stand-in. */
public class EquipmentLayerRenderer {
}
