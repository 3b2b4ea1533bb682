/*
 * Draws an echo entity as a player-shaped humanoid that is always translucent. Each frame,
 * extractRenderState copies three things into a State: the owner's skin, an optional suit texture
 * and a flicker factor. The texture, render type, tint and the added suit layer then read only
 * that State. The skin comes from the online player list first, then from the skin render cache
 * keyed by the owner's UUID, and finally from the default skin. The flicker scales the alpha of
 * both the body tint and the suit layer, so the two pulse together.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.speed.EchoEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.PlayerSkinRenderCache;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.item.component.ResolvableProfile;

/** Translucent, flickering player-shaped echo that wears its owner's skin and, if set, a speed suit. */
public final class EchoRenderer extends HumanoidMobRenderer<EchoEntity, EchoRenderer.State, HumanoidModel<EchoRenderer.State>> {
    /**
     * Skin lookup used when the owner is not in the connection's player list.
     */
    private final PlayerSkinRenderCache skins;

    public static final class State extends HumanoidRenderState {
        /**
         * Starts as the default skin so a fresh State has a texture before any extraction; a null
         * suit means the suit layer draws nothing.
         */
        Identifier skin = DefaultPlayerSkin.getDefaultSkin().body().texturePath();
        Identifier suit;
        /**
         * Alpha multiplier between 0.7 and 1.0, set each frame in extractRenderState.
         */
        float flicker;
    }

    EchoRenderer(EntityRendererProvider.Context context) {
        // A shadow radius of 0.0F gives the echo no ground shadow.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.0F);
        this.skins = context.getPlayerSkinRenderCache();
        // Suit layer, drawn translucent over the skin and flickering with it.
        this.addLayer(new RenderLayer<>(this) {
            @Override
            public void submit(PoseStack pose, SubmitNodeCollector out, int light,
                               State s, float yRot, float xRot) {
                // Echoes without a suit skip this layer entirely.
                if (s.suit == null) return;
                // Suit alpha is 0.55 times flicker, so it ranges from 0.385 to 0.55, slightly more
                // opaque than the body tint's 0.35 to 0.5.
                out.submitModel(this.getParentModel(), s, pose, RenderTypes.entityTranslucent(s.suit),
                        light, OverlayTexture.NO_OVERLAY,
                        ARGB.color(0.55F * s.flicker, 0xFFE8C8), null, 0);
            }
        });
        // The armor layer is added after the suit layer and uses the player armor models, so
        // equipment fits the player-shaped body.
        this.addLayer(new HumanoidArmorLayer<>(this,
                ArmorModelSet.bake(ModelLayers.PLAYER_ARMOR, context.getModelSet(), HumanoidModel::new),
                context.getEquipmentRenderer()));
    }

    /**
     * Binds the echo entity type to this renderer's constructor.
     */
    static void register() {
        EntityRendererRegistry.register(FenteVo.ECHO, EchoRenderer::new);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(EchoEntity e, State s, float partialTicks) {
        // Base humanoid fields are filled first; the lines below set only the echo's own fields.
        super.extractRenderState(e, s, partialTicks);
        UUID owner = e.owner();
        // Either a null owner or no client connection yields no PlayerInfo, which falls through to
        // the cache or the default skin.
        PlayerInfo info = owner != null && Minecraft.getInstance().getConnection() != null
                ? Minecraft.getInstance().getConnection().getPlayerInfo(owner) : null;
        if (info != null) {
            s.skin = info.getSkin().body().texturePath();
        } else if (owner != null) {
            // Owner not in the player list: resolve the skin through the profile cache.
            s.skin = this.skins.getOrDefault(ResolvableProfile
                    .createUnresolved(owner)).playerSkin().body().texturePath();
        } else {
            // Set explicitly every frame so a State never keeps a skin from an earlier extraction.
            s.skin = DefaultPlayerSkin.getDefaultSkin().body().texturePath();
        }
        // The sine of (ticks + partialTicks) times 0.7 repeats about every 9 ticks; adding the
        // entity id shifts the phase so separate echoes do not pulse in step. Where the sine is
        // -1, flicker is 0.85 - 0.15 = 0.7.
        s.flicker = 0.85F + 0.15F * Mth.sin((e.tickCount + partialTicks) * 0.7F + e.getId());
        String suit = e.suit();
        // The suit name becomes a texture path, so a suit "red" maps to
        // textures/entity/speed_suit/red.png.
        s.suit = suit == null ? null
                : FenteVo.id("textures/entity/speed_suit/" + suit + ".png");
    }

    @Override
    public Identifier getTextureLocation(State s) {
        return s.skin;
    }

    /** Always translucent. */
    @Override
    protected RenderType getRenderType(State s,
            boolean bodyVisible, boolean forceTransparent, boolean glowing) {
        // The visibility, forced transparency and glowing flags are ignored.
        return RenderTypes.entityTranslucent(s.skin);
    }

    /** Warm tint whose alpha follows the flicker. */
    @Override
    protected int getModelTint(State s) {
        return ARGB.color(0.5F * s.flicker, 0xFFE2B0);
    }

    @Override
    protected boolean shouldShowName(EchoEntity entity, double distanceToCameraSq) {
        // Echoes never show a name tag.
        return false;
    }
}
