// Stand-in for Minecraft's EntityModelSet: only what this project calls; not the real class.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.player.PlayerModel;

/** The layer definitions by location: the vanilla ones this project bakes, then those registered through Fabric. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<LayerDefinition>> vanilla = new HashMap<>();

    public EntityModelSet() {
        vanilla.put(ModelLayers.PLAYER,
                () -> LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        vanilla.put(ModelLayers.PLAYER_SLIM,
                () -> LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, true), 64, 64));
        vanilla.put(ModelLayers.PLAYER_ARMOR.head(),
                () -> LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(1.0F), 0.0F), 64, 32));
        vanilla.put(ModelLayers.PLAYER_ARMOR.chest(),
                () -> LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(1.0F), 0.0F), 64, 32));
        vanilla.put(ModelLayers.PLAYER_ARMOR.legs(),
                () -> LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(0.5F), 0.0F), 64, 32));
        vanilla.put(ModelLayers.PLAYER_ARMOR.feet(),
                () -> LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(1.0F), 0.0F), 64, 32));
    }

    /** A fresh baked part tree for the layer; fails for a layer nobody registered. */
    public ModelPart bakeLayer(ModelLayerLocation location) {
        // Only the player, slim player and player armour layers are held here, so baking any other
        // vanilla layer throws; Minecraft's set holds every vanilla layer.
        Supplier<LayerDefinition> definition = vanilla.get(location);
        if (definition == null) {
            ModelLayerRegistry.TexturedLayerDefinitionProvider provider = ModelLayerRegistry.get(location);
            if (provider != null) definition = provider::createModelData;
        }
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.get().bakeRoot();
    }
}
