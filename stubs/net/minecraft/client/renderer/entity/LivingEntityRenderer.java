// Stand-in for Minecraft's LivingEntityRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

/** Draws the model, then each layer, in the entity's body frame. */
public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        float bodyRot = entity.yBodyRotO + (entity.yBodyRot - entity.yBodyRotO) * partialTicks;
        state.bodyRot = bodyRot;
        state.yRot = entity.getYRot() - bodyRot;
        state.xRot = entity.getXRot();
    }

    @Override
    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        pose.pushPose();
        float scale = state.scale;
        pose.scale(scale, scale, scale);
        setupRotations(state, pose, state.bodyRot, scale);
        // Models are built upside down, 1.501 blocks above their feet.
        pose.scale(-1.0F, -1.0F, 1.0F);
        scale(state, pose);
        pose.translate(0.0F, -1.501F, 0.0F);
        boolean bodyVisible = !state.isInvisible;
        // The translucent and glowing flags are always passed as false, whereas Minecraft sets
        // them for bodies hidden yet seen translucent and for glowing entities.
        RenderType renderType = getRenderType(state, bodyVisible, false, false);
        if (renderType != null) {
            collector.submitModel(model, state, pose, renderType, state.lightCoords,
                    getOverlayCoords(state), getModelTint(state), null, state.outlineColor);
        }
        if (!state.isInvisible) {
            for (RenderLayer<S, M> layer : layers) {
                layer.submit(pose, collector, state.lightCoords, state, state.yRot, state.xRot);
            }
        }
        pose.popPose();
        super.submit(state, pose, collector, camera);
    }

    protected void setupRotations(S state, PoseStack pose, float bodyRot, float scale) {
        // Only the body yaw is applied here; Minecraft also turns dying, sleeping and shaking
        // entities.
        pose.rotateDegrees(Axis.YP, 180.0F - bodyRot);
    }

    protected void scale(S state, PoseStack pose) {
    }

    /** The model's render type for the texture; null when the body is not drawn. */
    protected RenderType getRenderType(S state, boolean bodyVisible, boolean forceTransparent, boolean glowing) {
        if (!bodyVisible && !forceTransparent && !glowing) return null;
        return model.renderType(getTextureLocation(state));
    }

    protected int getModelTint(S state) {
        return -1;
    }

    protected int getOverlayCoords(S state) {
        // The overlay is always none here, unlike Minecraft, which tints hurt entities red.
        return OverlayTexture.NO_OVERLAY;
    }
}
