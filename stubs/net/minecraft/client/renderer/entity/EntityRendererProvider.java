// Stand-in for Minecraft's EntityRendererProvider: only what this project calls; not the real interface.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.PlayerSkinRenderCache;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /** What an entity renderer is built with. */
    class Context {
        private final EntityModelSet modelSet;
        /**
         * Each context makes its own item model resolver, skin cache and equipment renderer,
         * whereas Minecraft's context hands out the game's shared instances.
         */
        private final ItemModelResolver itemModelResolver = new ItemModelResolver();
        private final PlayerSkinRenderCache playerSkinRenderCache = new PlayerSkinRenderCache();
        private final EquipmentLayerRenderer equipmentRenderer = new EquipmentLayerRenderer();

        public Context(EntityModelSet modelSet) {
            this.modelSet = modelSet;
        }

        public EntityModelSet getModelSet() {
            return modelSet;
        }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            return modelSet.bakeLayer(location);
        }

        public ItemModelResolver getItemModelResolver() {
            return itemModelResolver;
        }

        public PlayerSkinRenderCache getPlayerSkinRenderCache() {
            return playerSkinRenderCache;
        }

        public EquipmentLayerRenderer getEquipmentRenderer() {
            return equipmentRenderer;
        }
    }
}
