// Stand-in for Minecraft's EntityRenderDispatcher: only what the launcher calls; not the real class.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Finds the renderer for each entity: the one registered for its type through Fabric, or the
 * player renderer for avatars. Each renderer is built once; living ones get the layers that
 * {@link LivingEntityRenderLayerRegistrationCallback} listeners add.
 */
public class EntityRenderDispatcher {
    private final EntityRendererProvider.Context context;
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    private AvatarRenderer<Avatar> avatarRenderer;

    public EntityRenderDispatcher(EntityRendererProvider.Context context) {
        this.context = context;
    }

    /** The entity's renderer, or null when none is registered for its type. */
    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E, ?> getRenderer(E entity) {
        EntityType<?> type = entity.getType();
        EntityRenderer<?, ?> renderer = renderers.get(type);
        if (renderer == null) {
            // Renderers are built lazily on first request here; Minecraft builds them all when
            // resources reload.
            EntityRendererProvider<Entity> provider = (EntityRendererProvider<Entity>) EntityRendererRegistry.all().get(type);
            if (provider != null) {
                renderer = provider.create(context);
                addLayers(type, renderer);
                renderers.put(type, renderer);
            } else if (entity instanceof Avatar) {
                if (avatarRenderer == null) {
                    // Every avatar shares this one renderer built with the wide model; Minecraft
                    // keeps wide and slim player renderers and picks one by the skin.
                    avatarRenderer = new AvatarRenderer<>(context, false);
                    addLayers(type, avatarRenderer);
                }
                renderer = avatarRenderer;
            }
        }
        return (EntityRenderer<? super E, ?>) renderer;
    }

    /** Extracts the entity's state and submits it; false when it has no renderer. */
    public <E extends Entity> boolean submit(E entity, float partialTicks, PoseStack pose,
                                             SubmitNodeCollector collector, CameraRenderState camera) {
        EntityRenderer<? super E, ?> renderer = getRenderer(entity);
        if (renderer == null) return false;
        submit(renderer, entity, partialTicks, pose, collector, camera);
        return true;
    }

    private static <E extends Entity, S extends EntityRenderState> void submit(
            EntityRenderer<? super E, S> renderer, E entity, float partialTicks, PoseStack pose,
            SubmitNodeCollector collector, CameraRenderState camera) {
        S state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, partialTicks);
        // The pose is not moved to the entity's position here, unlike Minecraft's dispatcher,
        // which translates it by the position relative to the camera.
        pose.pushPose();
        renderer.submit(state, pose, collector, camera);
        pose.popPose();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addLayers(EntityType<?> type, EntityRenderer<?, ?> renderer) {
        if (!(renderer instanceof LivingEntityRenderer<?, ?, ?> living)) return;
        LivingEntityRenderLayerRegistrationCallback.EVENT.invoker().registerRenderLayers(
                (EntityType<? extends LivingEntity>) type, living,
                new LivingEntityRenderLayerRegistrationCallback.RegistrationHelper() {
                    @Override
                    public <S extends LivingEntityRenderState, M extends EntityModel<? super S>> void register(
                            RenderLayer<S, M> layer) {
                        ((LivingEntityRenderer) living).addLayer(layer);
                    }
                },
                context);
    }
}
