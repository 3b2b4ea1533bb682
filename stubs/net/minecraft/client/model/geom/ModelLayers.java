// Stand-in for Minecraft's ModelLayers: only what this project calls; not the real class.
package net.minecraft.client.model.geom;

import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation PLAYER = main("player");
    public static final ModelLayerLocation PLAYER_SLIM = main("player_slim");
    public static final ArmorModelSet<ModelLayerLocation> PLAYER_ARMOR = new ArmorModelSet<>(
            new ModelLayerLocation(Identifier.withDefaultNamespace("player"), "helmet"),
            new ModelLayerLocation(Identifier.withDefaultNamespace("player"), "chestplate"),
            new ModelLayerLocation(Identifier.withDefaultNamespace("player"), "leggings"),
            new ModelLayerLocation(Identifier.withDefaultNamespace("player"), "boots"));

    private ModelLayers() {
    }

    /**
     * Only builds the location, unlike Minecraft, which also records each layer in a set and
     * throws on a duplicate.
     */
    private static ModelLayerLocation main(String name) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(name), "main");
    }
}
