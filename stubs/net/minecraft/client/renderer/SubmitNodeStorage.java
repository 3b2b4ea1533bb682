// Stand-in for Minecraft's SubmitNodeStorage: only what this project calls; not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** Draws each submission at once into one vertex consumer, whatever its render type or order. */
public class SubmitNodeStorage implements SubmitNodeCollector {
    private final VertexConsumer consumer;

    public SubmitNodeStorage(VertexConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public SubmitNodeCollector order(int order) {
        return this;
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType renderType,
                                int light, int overlay, int color, TextureAtlasSprite sprite, int outlineColor) {
        model.setupAnim(state);
        // The sprite and outline colour are ignored here, so no outline is ever drawn.
        model.renderToBuffer(pose, consumer, light, overlay, color);
    }

    @Override
    public void submitModelPart(ModelPart part, PoseStack pose, RenderType renderType, int light, int overlay,
                                TextureAtlasSprite sprite, int color) {
        part.render(pose, consumer, light, overlay, color);
    }

    @Override
    public void submitCustomGeometry(PoseStack pose, RenderType renderType, CustomGeometryRenderer renderer) {
        renderer.render(pose.last(), consumer);
    }
}
