/*
 * Draws the alpha lantern mob with the baked player model and its own base texture, scaled up 6
 * percent, and adds an eyes-style layer that paints a second texture over it. Calling register
 * ties FenteVo.ALPHA_LANTERN to this constructor; after that, the game builds render states with
 * createRenderState and asks getTextureLocation and scale for each frame.
 */
package com.fentevo.client;

import com.fentevo.AlphaLanternEntity;
import com.fentevo.FenteVo;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/** Renders AlphaLanternEntity on the player model, slightly enlarged, with a glow layer. */
public class AlphaLanternRenderer
        extends HumanoidMobRenderer<AlphaLanternEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {

    private static final Identifier TEX  = FenteVo.id("textures/entity/alpha_lantern.png");
    private static final Identifier GLOW = FenteVo.id("textures/entity/alpha_lantern_glow.png");

    public AlphaLanternRenderer(EntityRendererProvider.Context ctx) {
        // The third argument is the shadow radius. The mesh is the player layer, so TEX must
        // follow the player skin layout.
        super(ctx, new HumanoidModel<>(ctx.bakeLayer(ModelLayers.PLAYER)), 0.5f);
        // emissive glow texture drawn over the base skin
        addLayer(new EyesLayer<HumanoidRenderState, HumanoidModel<HumanoidRenderState>>(this) {
            @Override
            public RenderType renderType() {
                // The eyes render type draws GLOW without world lighting, so its pixels stay
                // bright in darkness.
                return RenderTypes.eyes(GLOW);
            }
        });
    }

    static void register() {
        EntityRendererRegistry.register(FenteVo.ALPHA_LANTERN, AlphaLanternRenderer::new);
    }

    @Override
    public HumanoidRenderState createRenderState() {
        // Only the standard humanoid fields are extracted; no extra per-entity state is carried.
        return new HumanoidRenderState();
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState state) {
        return TEX;
    }

    @Override
    protected void scale(HumanoidRenderState state, PoseStack pose) {
        // This is a uniform factor applied on top of the base transforms, so 1.06 enlarges every
        // axis by 6 percent and keeps the proportions.
        pose.scale(1.06f, 1.06f, 1.06f);
    }
}
