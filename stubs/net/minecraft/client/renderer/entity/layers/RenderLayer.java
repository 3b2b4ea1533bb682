// Stand-in for Minecraft's RenderLayer: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/** Something drawn over a renderer's model, in the same pose. */
public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
    private final RenderLayerParent<S, M> renderer;

    public RenderLayer(RenderLayerParent<S, M> renderer) {
        this.renderer = renderer;
    }

    public M getParentModel() {
        return renderer.getModel();
    }

    protected static <S extends LivingEntityRenderState> void renderColoredCutoutModel(
            EntityModel<S> model, Identifier texture, PoseStack pose, SubmitNodeCollector collector,
            int light, S state, int color, int order) {
        // Always passes NO_OVERLAY here, unlike Minecraft, which takes the overlay from the render
        // state, so this layer shows no hurt tint in the stub.
        collector.order(order).submitModel(model, state, pose, model.renderType(texture), light,
                OverlayTexture.NO_OVERLAY, color, null, state.outlineColor);
    }

    public abstract void submit(PoseStack pose, SubmitNodeCollector collector, int light, S state, float yRot, float xRot);
}
