// Stand-in for Fabric's ModelLayerRegistry: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Keeps the layer definition provider registered for each model layer location. */
public final class ModelLayerRegistry {
    private static final Map<ModelLayerLocation, TexturedLayerDefinitionProvider> PROVIDERS = new LinkedHashMap<>();

    private ModelLayerRegistry() {
    }

    public static void registerModelLayer(ModelLayerLocation location, TexturedLayerDefinitionProvider provider) {
        Objects.requireNonNull(location, "location");
        Objects.requireNonNull(provider, "provider");
        PROVIDERS.put(location, provider);
    }

    /** The provider registered for the location, or null. */
    public static TexturedLayerDefinitionProvider get(ModelLayerLocation location) {
        return PROVIDERS.get(location);
    }

    @FunctionalInterface
    public interface TexturedLayerDefinitionProvider {
        LayerDefinition createModelData();
    }
}
