// Stand-in for Minecraft's SubmitNodeCollector: only what this project calls; not the real interface.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** Receives what renderers submit for drawing. */
public interface SubmitNodeCollector {
    /** The collector for submissions drawn in the given order bucket. */
    SubmitNodeCollector order(int order);

    <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType renderType,
                         int light, int overlay, int color, TextureAtlasSprite sprite, int outlineColor);

    void submitModelPart(ModelPart part, PoseStack pose, RenderType renderType, int light, int overlay,
                         TextureAtlasSprite sprite, int color);

    default void submitModelPart(ModelPart part, PoseStack pose, RenderType renderType, int light, int overlay,
                                 TextureAtlasSprite sprite) {
        submitModelPart(part, pose, renderType, light, overlay, sprite, -1);
    }

    void submitCustomGeometry(PoseStack pose, RenderType renderType, CustomGeometryRenderer renderer);

    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }
}
