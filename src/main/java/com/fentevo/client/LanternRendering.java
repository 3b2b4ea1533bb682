package com.fentevo.client;

import com.fentevo.Corps;
import com.fentevo.FenteVo;
import com.fentevo.LanternPowers;
import com.fentevo.Wardrobe;
import com.fentevo.speed.Speedster;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;

/** Client rendering for Lantern powers: the suit, the worn rings and the aura, all driven
 * by the state bits. */
public final class LanternRendering {
    /** The Lantern state bitfield, packed so the layers can see it. */
    public static final RenderStateDataKey<Integer> STATE =
            RenderStateDataKey.create(() -> "fentevo:state");
    /** Whether the player has a ring at all. */
    public static final RenderStateDataKey<Boolean> HAS_RING =
            RenderStateDataKey.create(() -> "fentevo:has_ring");

    /** The ring's Corps, fetched once per frame instead of once per layer/arm. */
    public static final RenderStateDataKey<Corps> CORPS =
            RenderStateDataKey.create(() -> "fentevo:corps");

    /** The second ring's Corps — dual-ring mode. Null without a second ring. */
    public static final RenderStateDataKey<Corps> CORPS2 =
            RenderStateDataKey.create(() -> "fentevo:corps2");

    /** The forward lean, smoothed; positive = forward, [-1, 1]. */
    public static final RenderStateDataKey<Float> TILT =
            RenderStateDataKey.create(() -> "fentevo:tilt");

    /** Whether the pilot flight bit is set. */
    public static final RenderStateDataKey<Boolean> PILOT =
            RenderStateDataKey.create(() -> "fentevo:pilot");

    /** The sideways lean, smoothed, [-1, 1]. */
    public static final RenderStateDataKey<Float> ROLL =
            RenderStateDataKey.create(() -> "fentevo:roll");

    /** Flight bank in degrees, smoothed, from the yaw change per tick while soaring. */
    public static final RenderStateDataKey<Float> BANK =
            RenderStateDataKey.create(() -> "fentevo:bank");

    /**
     * Per-player smoothed values are keyed by entity id, because the render state itself holds
     * nothing across frames.
     */
    private static final Map<Integer, float[]> BANKS = new HashMap<>();
    private static final Map<Integer, float[]> LEAN = new HashMap<>();
    /** Horizontal blocks/tick that reads as a full lean. */
    private static final double FULL_LEAN_SPEED = 0.45;

    private static final ModelLayerLocation SUIT =
            new ModelLayerLocation(FenteVo.id("suit"), "main");
    private static final ModelLayerLocation SUIT_SLIM =
            new ModelLayerLocation(FenteVo.id("suit_slim"), "main");
    /** The second-ring layers — same shell, slightly larger, for a second texture over the
     * first. */
    private static final ModelLayerLocation DUAL =
            new ModelLayerLocation(FenteVo.id("suit_dual"), "main");
    private static final ModelLayerLocation AURA_IN =
            new ModelLayerLocation(FenteVo.id("aura_in"), "main");
    private static final ModelLayerLocation AURA_OUT =
            new ModelLayerLocation(FenteVo.id("aura_out"), "main");
    private static final Identifier AURA_TEX = FenteVo.id("textures/entity/aura.png");

    /** The aura strength: 0 when off, 1.0 normally, 1.6 for a host. */
    public static final RenderStateDataKey<Float> AURA_LEVEL =
            RenderStateDataKey.create(() -> "fentevo:aura_level");
    private static final ModelLayerLocation DUAL_SLIM =
            new ModelLayerLocation(FenteVo.id("suit_dual_slim"), "main");
    private static final ModelLayerLocation RING =
            new ModelLayerLocation(FenteVo.id("ring"), "main");
    private static final ModelLayerLocation RING_SLIM =
            new ModelLayerLocation(FenteVo.id("ring_slim"), "main");

    /** A Corps's suit texture for one style, or its emissive {@code _glow} overlay. */
    private static Identifier suitTexture(Corps corps, String style, boolean glow) {
        return FenteVo.id("textures/entity/suit/" + corps.id + "/" + style + (glow ? "_glow" : "") + ".png");
    }

    private static Identifier maskTexture(Corps corps, String mask, boolean glow) {
        return FenteVo.id("textures/entity/mask/" + corps.id + "/" + mask + (glow ? "_glow" : "") + ".png");
    }


    /** The wearer's suit style for the Corps. */
    public static final RenderStateDataKey<String> SUIT_STYLE =
            RenderStateDataKey.create(() -> "fentevo:suit_style");
    /** The wearer's mask for the Corps, or {@code "none"}. */
    public static final RenderStateDataKey<String> MASK =
            RenderStateDataKey.create(() -> "fentevo:mask");
    /** {@code true} when a Lantern suit or a speed suit is drawn. */
    public static final RenderStateDataKey<Boolean> UNDER_SUIT =
            RenderStateDataKey.create(() -> "fentevo:under_suit");
    /** {@code true} when the drawn suit also covers the head with a mask or cowl. */
    public static final RenderStateDataKey<Boolean> UNDER_MASK =
            RenderStateDataKey.create(() -> "fentevo:under_mask");

    /** Player body models, held weakly so they clear themselves. */
    public static final Set<net.minecraft.client.model.player.PlayerModel> BODIES =
            Collections.newSetFromMap(new WeakHashMap<>());

    /** The texture row of the mask cube. */
    public static final RenderStateDataKey<Integer> MASK_Y =
            RenderStateDataKey.create(() -> "fentevo:mask_y");

    /**
     * One baked mask cube is kept per distinct texture row. The map grows by one entry for each
     * new row it is asked for.
     */
    private static final Map<Integer, ModelPart> MASK_PARTS = new java.util.HashMap<>();

    /** A mask cube for one texture row — built once per row. */
    private static ModelPart maskPart(int row) {
        // The cube is head-sized (8×8×8 at the head origin), inflated by 0.62 so it sits outside
        // the head and hat, and textured from column 32 at row k of a 64×64 sheet.
        return MASK_PARTS.computeIfAbsent(row, k -> {
            net.minecraft.client.model.geom.builders.MeshDefinition mesh =
                    new net.minecraft.client.model.geom.builders.MeshDefinition();
            mesh.getRoot().addOrReplaceChild("mask",
                    net.minecraft.client.model.geom.builders.CubeListBuilder.create()
                            .texOffs(32, k)
                            .addBox(-4, -8, -4, 8, 8, 8,
                                    new net.minecraft.client.model.geom.builders.CubeDeformation(0.62F)),
                    net.minecraft.client.model.geom.PartPose.ZERO);
            return net.minecraft.client.model.geom.builders.LayerDefinition
                    .create(mesh, 64, 64).bakeRoot().getChild("mask");
        });
    }

    private static Identifier ringTexture(Corps corps) {
        return FenteVo.id("textures/entity/ring/" + corps.id + ".png");
    }

    /** The tick each player's flight began, for the fall-flying pose; cleared when it ends. */
    private static final java.util.Map<Integer, Integer> SOAR_START = new java.util.HashMap<>();

    /** The worn-ring models, captured at bake time. */
    static ModelPart ringWide;
    static ModelPart ringSlim;
    public static PlayerModel suitWide;
    public static PlayerModel suitSlim;

    /**
     * Draws the worn suit's sleeve over a first-person arm, in the arm's pose.
     */
    public static void submitFirstPersonSuit(ModelPart arm, boolean rightArm, boolean slim,
                                             PoseStack poseStack,
                                             net.minecraft.client.renderer.SubmitNodeCollector collector,
                                             int light) {
        var player = net.minecraft.client.Minecraft.getInstance().player;
        // These models are set by the SuitLayer constructor, so they stay null until the player
        // layers are baked. The null check covers that window.
        var suit = slim ? suitSlim : suitWide;
        if (player == null || suit == null) {
            return;
        }
        // A worn speed suit takes precedence.
        if (Speedster.runs(player) && Speedster.has(player, Speedster.SUIT)) {
            String look = Speedster.data(player).suitLook();
            var suitArm = rightArm ? suit.rightArm : suit.leftArm;
            // Copies the first-person arm's pose onto the suit's arm so the sleeve follows it. The
            // parts are made visible because the suit models are shared with the body layers and
            // may have been left hidden.
            suitArm.loadPose(arm.storePose());
            suitArm.visible = true;
            suitArm.getAllParts().forEach(p -> p.visible = true);
            // The base texture comes first, and then its _glow overlay in the emissive eyes render
            // type.
            collector.submitModelPart(suitArm, poseStack,
                    net.minecraft.client.renderer.rendertype.RenderTypes.entityCutout(
                            FenteVo.id("textures/entity/speed_suit/" + look + ".png")),
                    light, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, null);
            collector.submitModelPart(suitArm, poseStack,
                    net.minecraft.client.renderer.rendertype.RenderTypes.eyes(
                            FenteVo.id("textures/entity/speed_suit/" + look + "_glow.png")),
                    light, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, null);
            // Returning here stops the Lantern sleeve from being drawn over the speed suit.
            return;
        }
        int bits = LanternPowers.state(player);
        // Passes only when bit 0x1 is set and bit 0x400 is clear. SuitLayer and extract use the
        // same test, so a sleeve shows in first person exactly when the suit shows in third
        // person.
        if ((bits & 0x401) != 1) {
            return;
        }
        Corps corps = Corps.of(LanternPowers.ring(player));
        String style = Wardrobe.suit(player, corps);
        var suitArm = rightArm ? suit.rightArm : suit.leftArm;
        suitArm.loadPose(arm.storePose());
        suitArm.visible = true;
        suitArm.getAllParts().forEach(p -> p.visible = true);
        collector.submitModelPart(suitArm, poseStack,
                net.minecraft.client.renderer.rendertype.RenderTypes.entityCutout(
                        suitTexture(corps, style, false)),
                light, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, null);
        collector.submitModelPart(suitArm, poseStack,
                net.minecraft.client.renderer.rendertype.RenderTypes.eyes(
                        suitTexture(corps, style, true)),
                light, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, null);
    }

    private LanternRendering() {
    }

    static void init() {
        ModelLayerRegistry.registerModelLayer(SUIT,
                () -> LayerDefinition.create(PlayerModel.createMesh(OUTSIDE, false), 64, 64));
        ModelLayerRegistry.registerModelLayer(SUIT_SLIM,
                () -> LayerDefinition.create(PlayerModel.createMesh(OUTSIDE, true), 64, 64));
        ModelLayerRegistry.registerModelLayer(DUAL,
                () -> LayerDefinition.create(PlayerModel.createMesh(DUAL_CUBE, false), 64, 64));
        ModelLayerRegistry.registerModelLayer(DUAL_SLIM,
                () -> LayerDefinition.create(PlayerModel.createMesh(DUAL_CUBE, true), 64, 64));
        ModelLayerRegistry.registerModelLayer(AURA_IN,
                () -> LayerDefinition.create(PlayerModel.createMesh(INNER, false), 64, 64));
        ModelLayerRegistry.registerModelLayer(AURA_OUT,
                () -> LayerDefinition.create(PlayerModel.createMesh(OUTER, false), 64, 64));
        // The arguments are arm widths in model pixels, 4 for wide and 3 for slim. They select the
        // pad position in ringLayer.
        ModelLayerRegistry.registerModelLayer(RING,
                () -> ringLayer(4));
        ModelLayerRegistry.registerModelLayer(RING_SLIM,
                () -> ringLayer(3));
        net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback.EVENT
                .register((type, renderer, helper, context) -> {
                    if (renderer instanceof net.minecraft.client.renderer.entity.player.AvatarRenderer<?> avatar) {
                        var parent = avatar;
                        helper.register(new SuitLayer(parent, context));
                        helper.register(new RingLayer(parent, context));
                        helper.register(new AuraLayer(parent, context));
                        helper.register(new CorruptionLayer(parent));
                        helper.register(new SpeedRendering.GhostLayer(parent));
                        helper.register(new SpeedRendering.SuitLayer(parent));
                        helper.register(new SpeedRendering.CrackleLayer(parent));
                    }
                });
    }

    /** The worn-ring model: one small flat pad centred under the arm, on a 16x16 texture. */
    private static LayerDefinition ringLayer(int armWidth) {
        var mesh = new net.minecraft.client.model.geom.builders.MeshDefinition();
        // The arm's left edge; the pad is centred across the arm's width.
        float left = armWidth == 4 ? -3.0F : -2.0F;
        // The arm box ends at y 10, so the 0.15-thick pad at 10.3 sits just past the end of the
        // arm.
        mesh.getRoot().addOrReplaceChild("face",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(left + armWidth / 2.0F - 0.6F, 10.3F, -0.6F, 1.2F, 0.15F, 1.2F),
                net.minecraft.client.model.geom.PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16);
    }

    /** The Lantern suit shell, grown slightly past the body. */
    private static final net.minecraft.client.model.geom.builders.CubeDeformation OUTSIDE =
            new net.minecraft.client.model.geom.builders.CubeDeformation(0.12F);
    /** Dual-ring second shell — larger than the first, so the second texture sits over it. */
    private static final net.minecraft.client.model.geom.builders.CubeDeformation DUAL_CUBE =
            new net.minecraft.client.model.geom.builders.CubeDeformation(0.42F);
    /** The inner and outer aura shells. */
    private static final net.minecraft.client.model.geom.builders.CubeDeformation INNER =
            new net.minecraft.client.model.geom.builders.CubeDeformation(0.55F);
    private static final net.minecraft.client.model.geom.builders.CubeDeformation OUTER =
            new net.minecraft.client.model.geom.builders.CubeDeformation(1.1F);

    /** Copies a player's Lantern state into the render state for this frame. */
    public static void extract(Player player, AvatarRenderState state, float partialTicks) {
        // This runs first so that SpeedRendering.SUIT and COWL_DOWN are already set when they are
        // read below.
        SpeedRendering.extract(player, state, partialTicks);
        int bits = LanternPowers.state(player);
        state.setData(STATE, bits);
        // The ring's Corps picks the suit, the mask and the outline color.
        net.minecraft.world.item.ItemStack ring = LanternPowers.ring(player);
        Corps corps = Corps.of(ring);
        state.setData(HAS_RING, !ring.isEmpty());
        state.setData(CORPS, corps);
        state.setData(SUIT_STYLE, Wardrobe.suit(player, corps));
        state.setData(MASK, Wardrobe.mask(player, corps));
        state.setData(MASK_Y, Wardrobe.maskHeight(player));
        net.minecraft.world.item.ItemStack ring2 = LanternPowers.ring2(player);
        // The key is set to null explicitly, so readers get null when there is no second ring.
        if (ring2.isEmpty()) {
            state.setData(CORPS2, null);
        } else {
            state.setData(CORPS2, Corps.of(ring2));
        }
        // Whether a speed suit or a Lantern suit is drawn, and whether it covers the head:
        // a speed suit unless its cowl is down, a Lantern suit when it has a mask.
        boolean speedSuit = state.getDataOrDefault(SpeedRendering.SUIT, null) != null;
        // A speed suit counts as suited whatever the Lantern bits are.
        boolean suited = speedSuit || (bits & 0x401) == 1;
        state.setData(UNDER_SUIT, suited);
        // This reads back the MASK value that was written above, so the mask flag matches what
        // SuitLayer draws.
        state.setData(UNDER_MASK, suited
                && (speedSuit
                ? !state.getDataOrDefault(SpeedRendering.COWL_DOWN, false)
                : !"none".equals(state.getDataOrDefault(MASK, "none"))));
        boolean pilot = (bits & LanternPowers.PILOT) != 0;
        state.setData(PILOT, pilot);
        // Soaring or piloting uses vanilla's fall-flying pose, timed from when it began.
        if ((bits & LanternPowers.SOAR) != 0 || pilot) {
            // The start tick is recorded on the first frame of a flight and held until the flight
            // ends. For example, a start at tick 1000 and a tickCount of 1010 with partialTicks
            // 0.5 give 10.5 ticks into the pose.
            int start = SOAR_START.computeIfAbsent(player.getId(), k -> player.tickCount);
            state.isFallFlying = true;
            state.fallFlyingTimeInTicks = (player.tickCount - start) + partialTicks;
        } else {
            // Forgetting the start tick makes the next flight's pose begin again from zero.
            SOAR_START.remove(player.getId());
        }
        // While soaring, the body banks into turns.
        float[] bank = BANKS.computeIfAbsent(player.getId(), id -> new float[1]);
        // wrapDegrees keeps a turn across the ±180 seam small. Without it, 179 to -179 would read
        // as -358 instead of 2.
        float turn = (bits & LanternPowers.SOAR) != 0
                ? net.minecraft.util.Mth.wrapDegrees(player.getYRot() - player.yRotO) : 0F;
        // The bank eases 10% of the way toward its target on each extract call. For example,
        // turning 5 degrees per tick aims at 30, which is clamped to ±55, so the first step moves
        // the bank from 0 to 3.
        bank[0] += (net.minecraft.util.Mth.clamp(turn * 6F, -55F, 55F) - bank[0]) * 0.1F;
        state.setData(BANK, bank[0]);
        // Lean with horizontal motion relative to the body's yaw: forward motion tilts,
        // sideways motion rolls.
        float aimTilt = 0F;
        float aimRoll = 0F;
        // Lean applies only when bit 4 is set and bit 8 is clear. While soaring, BANK and the
        // fall-flying pose handle the body instead.
        if ((bits & LanternPowers.HOVER) != 0 && (bits & LanternPowers.SOAR) == 0) {
            double vx = player.getX() - player.xo;
            double vz = player.getZ() - player.zo;
            double rad = Math.toRadians(state.bodyRot);
            // This projects the per-tick motion onto the body's facing, where yaw 0 faces +Z and
            // forward is (-sin, cos). Right is (-cos, -sin), which is -X at yaw 0.
            double forward = vx * -Math.sin(rad) + vz * Math.cos(rad);
            double right = vx * -Math.cos(rad) + vz * -Math.sin(rad);
            // Motion of FULL_LEAN_SPEED gives full lean. For example, 0.225 blocks/tick forward
            // gives a tilt of 0.5.
            aimTilt = (float) Math.clamp(forward / FULL_LEAN_SPEED, -1.0, 1.0);
            aimRoll = (float) Math.clamp(right / FULL_LEAN_SPEED, -1.0, 1.0);
        }
        // A live swing adds a forward lean.
        if ((bits & LanternPowers.HOVER) != 0 && state.swingAnimation > 0) {
            // sin(π·√swing) is 0 at the start and end of a swing and peaks at 0.8 when
            // swingAnimation is 0.25. Math.min caps the sum at 1 but leaves negative tilt
            // unbounded below.
            aimTilt = Math.min(1F, aimTilt
                    + 0.8F * net.minecraft.util.Mth.sin(
                    net.minecraft.util.Mth.sqrt(state.swingAnimation) * (float) Math.PI));
        }
        float[] lean = LEAN.computeIfAbsent(player.getId(), id -> new float[2]);
        // Tilt and roll each close 12% of the gap per extract call, so they settle smoothly rather
        // than snapping.
        lean[0] += (aimTilt - lean[0]) * 0.12F;
        lean[1] += (aimRoll - lean[1]) * 0.12F;
        state.setData(TILT, lean[0]);
        state.setData(ROLL, lean[1]);
        // The aura shows with a ring while its bit is set or for a host; a host's is brighter.
        boolean risen = (bits & LanternPowers.HOST) != 0;
        // The aura needs a ring in the first slot. Bit 0x8000 gives it the 1.6 level even when bit
        // 2 is clear.
        boolean auraOn = ((bits & LanternPowers.AURA) != 0 || risen)
                && !ring.isEmpty();
        state.setData(AURA_LEVEL, auraOn ? (risen ? 1.6F : 1.0F) : 0F);
        // Without the aura, these modes give an outline in the Corps color, pulsing between
        // both Corps when a second ring differs.
        if (!auraOn && (bits & 0xc) != 0
                && !state.isInvisible) {
            net.minecraft.world.item.ItemStack r2 = LanternPowers.ring2(player);
            Corps other = r2.isEmpty() ? null : Corps.of(r2);
            // The Corps are compared by reference. The blend weight swings over 0 to 1 with a
            // period of 2π/0.15, about 42 ticks. The RGB is masked and then ORed with 0xFF000000,
            // so the outline is always opaque.
            state.outlineColor = other != null && other != corps
                    ? 0xFF000000 | (net.minecraft.util.ARGB.srgbLerp(
                    0.5F + 0.5F * net.minecraft.util.Mth.sin(player.tickCount * 0.15F),
                    corps.color, other.color) & 0xFFFFFF)
                    : corps.argb();
        }
    }

    /** The Lantern bitfield from the render state. */
    public static int bits(AvatarRenderState state) {
        // With no data the result is 0, so every bit test fails and no layer draws.
        return state.getDataOrDefault(STATE, 0);
    }

    static ModelPart ringModel(boolean slim) {
        return slim ? ringSlim : ringWide;
    }

    /**
     * Submits a worn ring's pad onto the given right arm, at full brightness.
     */
    public static void submitRing(net.minecraft.client.model.geom.ModelPart rightArm,
                                  boolean slim, Corps corps,
                                  PoseStack poseStack,
                                  net.minecraft.client.renderer.SubmitNodeCollector collector) {
        // The ring models are set by the RingLayer constructor and stay null until it runs.
        ModelPart ring = ringModel(slim);
        if (ring == null) {
            return;
        }
        poseStack.pushPose();
        rightArm.translateAndRotate(poseStack);
        // 15728880 is full block and sky light, so the ring ignores the world's lighting.
        collector.submitModelPart(ring, poseStack,
                net.minecraft.client.renderer.rendertype.RenderTypes.entityCutout(
                        ringTexture(corps)),
                15728880,
                net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, null);
        // The pop restores the caller's pose after the arm transform above.
        poseStack.popPose();
    }

    /** Draws the Lantern suit, its mask and the second ring's shell. */
    static class SuitLayer extends RenderLayer<AvatarRenderState, net.minecraft.client.model.player.PlayerModel> {
        private final net.minecraft.client.model.player.PlayerModel wide;
        private final net.minecraft.client.model.player.PlayerModel slim;
        private final net.minecraft.client.model.player.PlayerModel dualWide;
        private final net.minecraft.client.model.player.PlayerModel dualSlim;

        SuitLayer(RenderLayerParent<AvatarRenderState, net.minecraft.client.model.player.PlayerModel> parent,
                  EntityRendererProvider.Context context) {
            super(parent);
            this.wide = new net.minecraft.client.model.player.PlayerModel(context.bakeLayer(SUIT), false);
            this.slim = new net.minecraft.client.model.player.PlayerModel(context.bakeLayer(SUIT_SLIM), true);
            this.dualWide = new net.minecraft.client.model.player.PlayerModel(context.bakeLayer(DUAL), false);
            this.dualSlim = new net.minecraft.client.model.player.PlayerModel(context.bakeLayer(DUAL_SLIM), true);
            // These statics always hold the models of the most recently built SuitLayer.
            // First-person sleeves and CorruptionLayer draw with them.
            suitWide = this.wide;
            suitSlim = this.slim;
        }

        @Override
        public void submit(PoseStack poseStack,
                           net.minecraft.client.renderer.SubmitNodeCollector collector,
                           int light, AvatarRenderState state, float yRot, float xRot) {
            // The same bit test as extract's suited check: bit 0x1 set and bit 0x400 clear.
            if ((bits(state) & 0x401) != 1 || state.isInvisible) {
                return;
            }
            var model = state.skin.model() == PlayerModelType.SLIM ? slim : wide;
            Corps corps = state.getDataOrDefault(CORPS, Corps.GREEN);
            String suitStyle = state.getDataOrDefault(SUIT_STYLE, "standard");
            // A color of -1 leaves the texture untinted.
            renderColoredCutoutModel(model, suitTexture(corps, suitStyle, false),
                    poseStack, collector,
                    light, state, -1, 1);
            // The glow goes in at order 2, after the cutout pass at order 1.
            collector.order(2).submitModel(model, state, poseStack,
                    net.minecraft.client.renderer.rendertype.RenderTypes.eyes(
                            suitTexture(corps, suitStyle, true)),
                    light, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, -1,
                    null, state.outlineColor);
            // The mask is its own cube on the head, at its texture row.
            String mask = state.getDataOrDefault(MASK, "none");
            if (!"none".equals(mask)) {
                int row = state.getDataOrDefault(MASK_Y, 0);
                poseStack.pushPose();
                // The mask cube is not part of the player model, so the head's transform has to be
                // applied to it by hand.
                getParentModel().head.translateAndRotate(poseStack);
                ModelPart part = maskPart(row);
                collector.order(1).submitModelPart(part, poseStack,
                        net.minecraft.client.renderer.rendertype.RenderTypes.entityCutout(
                                maskTexture(corps, mask, false)), light,
                        net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, null);
                collector.order(2).submitModelPart(part, poseStack,
                        net.minecraft.client.renderer.rendertype.RenderTypes.eyes(
                                maskTexture(corps, mask, true)), light,
                        net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, null);
                poseStack.popPose();
            }
            // Dual-ring mode: the second Corps's shell over the first.
            Corps second = state.getDataOrDefault(CORPS2, null);
            // The Corps are compared by reference. Two rings of the same Corps draw only the first
            // suit.
            if (second != null && second != corps) {
                var dual = state.skin.model() == PlayerModelType.SLIM ? dualSlim : dualWide;
                // Pose the shell like the body before drawing it.
                dual.setupAnim(state);
                Identifier tex = FenteVo.id(
                        "textures/entity/suit/dual_" + second.id + ".png");
                renderColoredCutoutModel(dual, tex, poseStack, collector, light,
                        state, -1, 1);
                collector.order(2).submitModel(dual, state, poseStack,
                        net.minecraft.client.renderer.rendertype.RenderTypes.eyes(
                                FenteVo.id("textures/entity/suit/dual_" + second.id + "_glow.png")),
                        light, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, -1,
                        null, state.outlineColor);
            }
        }

    }

    /** The Ring's aura: energy-swirl shells in the Corps color around the wearer; in
     * dual-ring mode the second Corps colors shells of its own. */
    static class AuraLayer extends RenderLayer<AvatarRenderState, net.minecraft.client.model.player.PlayerModel> {
        private final net.minecraft.client.model.player.PlayerModel inner;
        private final net.minecraft.client.model.player.PlayerModel outer;

        AuraLayer(RenderLayerParent<AvatarRenderState, net.minecraft.client.model.player.PlayerModel> parent,
                  EntityRendererProvider.Context context) {
            super(parent);
            this.inner = new net.minecraft.client.model.player.PlayerModel(context.bakeLayer(AURA_IN), false);
            this.outer = new net.minecraft.client.model.player.PlayerModel(context.bakeLayer(AURA_OUT), false);
        }

        @Override
        public void submit(PoseStack poseStack,
                           net.minecraft.client.renderer.SubmitNodeCollector collector,
                           int light, AvatarRenderState state, float yRot, float xRot) {
            float level = state.getDataOrDefault(AURA_LEVEL, 0F);
            if (level <= 0 || state.isInvisible) {
                return;
            }
            Corps corps = state.getDataOrDefault(CORPS, Corps.GREEN);
            Corps second = state.getDataOrDefault(CORPS2, null);
            // A second ring of the same Corps is treated as no second ring.
            if (second == corps) {
                second = null;
            }
            float t = state.ageInTicks;
            // The inner glow breathes; the outer shells pulse against it.
            float breathe = 0.75F + 0.25F * net.minecraft.util.Mth.sin(t * 0.12F);
            inner.setupAnim(state);
            outer.setupAnim(state);
            // The % 1 keeps each scroll offset within one texture width. Java keeps the sign, so
            // the negative scrolls stay within (-1, 0].
            collector.order(3).submitModel(inner, state, poseStack,
                    net.minecraft.client.renderer.rendertype.RenderTypes.energySwirl(AURA_TEX,
                    (t * 0.004F) % 1.0F, (-t * 0.035F) % 1.0F), light,
                    net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY,
                    tint(corps.color, level * breathe * 0.42F), null, 0);
            if (second != null) {
                collector.order(3).submitModel(inner, state, poseStack,
                        net.minecraft.client.renderer.rendertype.RenderTypes.energySwirl(AURA_TEX,
                        (0.5F - t * 0.004F) % 1.0F, (t * 0.03F) % 1.0F), light,
                        net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY,
                        tint(second.color, level * (1.25F - breathe) * 0.55F), null, 0);
            }
            // Outer shells grow around the body while staying anchored at the feet.
            for (int k = 1; k <= 2; k++) {
                poseStack.pushPose();
                // The shells are about 1.07 for k=1 and 1.14 for k=2, each wobbling by ±0.02.
                float grow = 1.0F + 0.07F * k + 0.02F * net.minecraft.util.Mth.sin(t * 0.1F + k);
                // Feet sit at model y 1.5, and this translate keeps that point fixed under the
                // scale. For example, at grow 1.07 it shifts by -0.105, and 1.5·1.07 - 0.105 =
                // 1.5.
                poseStack.translate(0.0, 1.5 - 1.5 * grow, 0.0);
                poseStack.scale(grow, grow, grow);
                // With a second ring, the nearer outer shell takes its color and the farther one
                // keeps the first Corps.
                Corps shell = (second != null && k == 1) ? second : corps;
                collector.order(3).submitModel(outer, state, poseStack,
                        net.minecraft.client.renderer.rendertype.RenderTypes.energySwirl(AURA_TEX,
                        (k * 0.37F - t * 0.003F) % 1.0F, (-t * (0.02F - 0.006F * k)) % 1.0F),
                        light, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY,
                        tint(shell.color, level * (1.25F - breathe)
                                * (k == 1 ? 0.30F : 0.14F)
                                * (second != null ? 1.6F : 1.0F)), null, 0);
                poseStack.popPose();
            }
            if (second != null) {
                poseStack.pushPose();
                // A third, outermost shell of about 1.22 appears only in dual-ring mode, breathing
                // in step with the inner glow.
                float grow = 1.22F + 0.02F * net.minecraft.util.Mth.sin(t * 0.1F + 3.0F);
                poseStack.translate(0.0, 1.5 - 1.5 * grow, 0.0);
                poseStack.scale(grow, grow, grow);
                collector.order(3).submitModel(outer, state, poseStack,
                        net.minecraft.client.renderer.rendertype.RenderTypes.energySwirl(AURA_TEX,
                        (0.81F + t * 0.003F) % 1.0F, (-t * 0.012F) % 1.0F), light,
                        net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY,
                        tint(second.color, level * breathe * 0.22F), null, 0);
                poseStack.popPose();
            }
        }

        /** The RGB color scaled by [k] (clamped to [0, 1]), fully opaque. */
        private static int tint(int rgb, float k) {
            // The clamp keeps each channel within 0 to 255. For example, a channel of 200 at k 0.5
            // becomes 100.
            k = net.minecraft.util.Mth.clamp(k, 0F, 1F);
            int r = (int) (((rgb >> 16) & 0xFF) * k);
            int g = (int) (((rgb >> 8) & 0xFF) * k);
            int b = (int) ((rgb & 0xFF) * k);
            return 0xFF000000 | (r << 16) | (g << 8) | b;
        }
    }

    /** The parallax corruption over the suit model, in three stages with a pulsing glow. */
    static class CorruptionLayer
            extends RenderLayer<AvatarRenderState, net.minecraft.client.model.player.PlayerModel> {
        CorruptionLayer(
                RenderLayerParent<AvatarRenderState, net.minecraft.client.model.player.PlayerModel> parent) {
            super(parent);
        }

        @Override
        public void submit(PoseStack poseStack,
                           net.minecraft.client.renderer.SubmitNodeCollector collector,
                           int light, AvatarRenderState state, float yRot, float xRot) {
            // Only bits 0x2000 and 0x4000 count here. Both together give stage 3, 0x4000 alone
            // gives stage 2, and 0x2000 alone gives stage 1.
            int b = bits(state) & 0x6000;
            if (b == 0 || state.isInvisible) {
                return;
            }
            int stage = b == 0x6000 ? 3
                    : (b == 0x4000 ? 2 : 1);
            // These are the same static suit models that SuitLayer draws with, and they are null
            // until it is constructed.
            var model = state.skin.model() == PlayerModelType.SLIM ? suitSlim : suitWide;
            if (model == null) {
                return;
            }
            // The suit model is shared, so pose it for this player first.
            model.setupAnim(state);
            poseStack.pushPose();
            // The 1.03 scale lifts the corruption just off the suit shell.
            poseStack.scale(1.03F, 1.03F, 1.03F);
            Identifier tex = FenteVo.id(
                    "textures/entity/parallax_corruption_" + stage + ".png");
            // Only the last stage gets an opaque layer.
            if (stage == 3) {
                renderColoredCutoutModel(model, tex, poseStack, collector, light,
                        state, -1, 3);
            }
            // The glow pulses in brightness.
            float pulse = 0.75F + 0.25F * net.minecraft.util.Mth.sin(state.ageInTicks * 0.2F);
            // pulse runs from 0.5 to 1, so c runs from 127 to 255. It is used as an equal grey
            // tint.
            int c = (int) (255 * pulse);
            collector.order(3).submitModel(model, state, poseStack,
                    net.minecraft.client.renderer.rendertype.RenderTypes.eyes(
                            FenteVo.id("textures/entity/parallax_corruption_" + stage
                                    + "_glow.png")),
                    light, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY,
                    0xFF000000 | (c << 16) | (c << 8) | c, null, state.outlineColor);
            poseStack.popPose();
        }
    }

    /** The worn rings: the first on the right arm, a second one on the left. */
    static class RingLayer extends RenderLayer<AvatarRenderState, net.minecraft.client.model.player.PlayerModel> {
        RingLayer(RenderLayerParent<AvatarRenderState, net.minecraft.client.model.player.PlayerModel> parent,
                  EntityRendererProvider.Context context) {
            super(parent);
            // These statics are shared with submitRing, ringModel and any other caller of them.
            ringWide = context.bakeLayer(RING);
            ringSlim = context.bakeLayer(RING_SLIM);
        }

        @Override
        public void submit(PoseStack poseStack,
                           net.minecraft.client.renderer.SubmitNodeCollector collector,
                           int light, AvatarRenderState state, float yRot, float xRot) {
            if (!state.getDataOrDefault(HAS_RING, false) || state.isInvisible) {
                return;
            }
            // The arms sit under the parent model's root, so apply its transform first.
            poseStack.pushPose();
            // The parent's root transform is applied before the arm transforms, because the arms
            // are nested under the root.
            getParentModel().root().translateAndRotate(poseStack);
            boolean slim = state.skin.model()
                    == net.minecraft.world.entity.player.PlayerModelType.SLIM;
            // submitRing pushes and pops its own pose around the right arm.
            submitRing(getParentModel().rightArm, slim, state.getDataOrDefault(CORPS, Corps.GREEN),
                    poseStack, collector);
            Corps second = state.getDataOrDefault(CORPS2, null);
            if (second != null) {
                // Dual-ring mode: the second ring on the left arm.
                poseStack.pushPose();
                getParentModel().leftArm.translateAndRotate(poseStack);
                // This shifts the pad by whole model pixels (1/16 block each) to centre it on the
                // left arm. Wide: -1 + 2 = +1, the centre of the left arm box. Slim: -0.5 + 1 =
                // +0.5.
                poseStack.translate((slim ? 1 : 2) / 16.0F, 0.0F, 0.0F);
                ModelPart ring = ringModel(slim);
                if (ring != null) {
                    collector.submitModelPart(ring, poseStack,
                            net.minecraft.client.renderer.rendertype.RenderTypes.entityCutout(
                                    ringTexture(second)),
                            15728880,
                            net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, null);
                }
                poseStack.popPose();
            }
            // This pop matches the push made before the root transform.
            poseStack.popPose();
        }
    }
}
