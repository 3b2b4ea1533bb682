package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.speed.Speedster;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The speedster look: a run lean and turn bank carried in the render state, the
 * speed suit, afterimages and lightning crackle around the body.
 */
public final class SpeedRendering {
    private SpeedRendering() {
    }

    static final RenderStateDataKey<Integer> RGB = RenderStateDataKey.create(() -> "fentevo:speed_rgb");
    public static final RenderStateDataKey<String> SUIT = RenderStateDataKey.create(() -> "fentevo:speed_suit");
    public static final RenderStateDataKey<Boolean> COWL_DOWN = RenderStateDataKey.create(() -> "fentevo:cowl_down");
    public static final RenderStateDataKey<Float> MOMENTUM = RenderStateDataKey.create(() -> "fentevo:speed_momentum");
    public static final RenderStateDataKey<Float> RUN = RenderStateDataKey.create(() -> "fentevo:speed_run");
    public static final RenderStateDataKey<Float> BANK = RenderStateDataKey.create(() -> "fentevo:speed_bank");
    /** Offsets of the afterimage copies relative to the body. */
    static final RenderStateDataKey<List<Vec3>> GHOSTS = RenderStateDataKey.create(() -> "fentevo:speed_ghosts");

    public static final float LEAN = 24f;

    // Smoothed bank angle per player.
    private static final Map<java.util.UUID, Float> BANKS = new HashMap<>();

    /** Fills the speed data of a player's render state. */
    static void extract(Player player, AvatarRenderState state, float partialTicks) {
        // RGB, SUIT and GHOSTS are nulled because the layers skip on null. RUN at 0 removes the
        // lean, so nothing from an earlier extraction draws.
        if (!Speedster.runs(player)) {
            state.setData(RGB, null);
            state.setData(SUIT, null);
            state.setData(RUN, 0f);
            state.setData(GHOSTS, null);
            return;
        }
        // The local player's momentum comes from the client-side run state.
        float m = player == Minecraft.getInstance().player
                ? SpeedRun.momentum() : Speedster.momentumOf(player);
        state.setData(RGB, Speedster.lightningOf(player));
        state.setData(MOMENTUM, m);
        state.setData(SUIT, Speedster.has(player, Speedster.SUIT)
                ? Speedster.data(player).suitLook() : null);
        state.setData(COWL_DOWN, Speedster.data(player).cowlDown());
        // No run pose while swimming, riding, gliding, flying or sneaking.
        boolean posable = !player.isSwimming() && !player.isPassenger()
                && !player.isFallFlying() && !player.getAbilities().flying
                && !player.isShiftKeyDown();
        // The run pose ramps from 0 at momentum 0.2 to 1 at 0.6; momentum 0.4 gives 0.5.
        float run = posable ? Mth.clamp((m - 0.2f) / 0.4f, 0, 1) : 0;
        // Smoothstep: 0.5 stays 0.5, and 0.25 becomes about 0.16.
        run = run * run * (3 - 2 * run); // smooth the crossfade both ways
        state.setData(RUN, run);
        // As the run builds, the body takes over the head's yaw and the head
        // turn and pitch flatten out.
        state.bodyRot += state.yRot * run;
        state.yRot *= 1 - run;
        state.xRot *= 1 - 0.7f * run; // eyes-on-horizon, not rigid

        // Bank into turns; the tilt eases in and relaxes when you straighten.
        float turn = Mth.wrapDegrees(player.yBodyRot - player.yBodyRotO);
        // Each call eases 25% toward the target, which is capped at ±14 degrees.
        float bank = Mth.lerp(0.25f, BANKS.getOrDefault(player.getUUID(), 0f),
                Mth.clamp(turn * 0.9f * run, -14f, 14f));
        BANKS.put(player.getUUID(), bank);
        state.setData(BANK, bank);

        List<Vec3> trail = SpeedClient.trail(player.getUUID());
        Minecraft mc = Minecraft.getInstance();
        // Seen from behind in third person, trail copies would stretch away from the camera.
        boolean behindMe = player == mc.player
                && mc.options.getCameraType() == CameraType.THIRD_PERSON_BACK;
        // The local player in first person gets no copies.
        if (Speedster.has(player, Speedster.PHASING) && !player.isInvisible()
                && !(player == mc.player && mc.options.getCameraType().isFirstPerson())) {
            // Two jittered copies, reseeded each tick per entity.
            Random r = new Random((long) player.tickCount * 31 + player.getId());
            List<Vec3> ghosts = new ArrayList<>();
            for (int i = 0; i < 2; i++)
                ghosts.add(new Vec3((r.nextDouble() - 0.5) * 0.35,
                        (r.nextDouble() - 0.5) * 0.12,
                        (r.nextDouble() - 0.5) * 0.35));
            state.setData(GHOSTS, ghosts);
        } else if (m > 0.45f && trail.size() > 3 && !player.isInvisible() && !behindMe
                && Speedster.data(player).ghosts()) {
            // Offsets are measured from a point 0.95 above the feet.
            Vec3 now = player.getPosition(partialTicks).add(0, 0.95, 0);
            List<Vec3> ghosts = new ArrayList<>();
            // Every second trail point, at most three copies.
            for (int i = 2; i < trail.size() && ghosts.size() < 3; i += 2)
                ghosts.add(trail.get(i).subtract(now));
            state.setData(GHOSTS, ghosts);
        } else
            state.setData(GHOSTS, null);
    }

    /** Draws the speed suit and its glow over the player. */
    static final class SuitLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
        SuitLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent) {
            super(parent);
        }

        @Override
        public void submit(PoseStack pose, SubmitNodeCollector out, int light,
                AvatarRenderState s, float yRot, float xRot) {
            // A null suit means the player lacks ability 16.
            String suit = s.getDataOrDefault(SUIT, null);
            if (suit == null || s.isInvisible)
                return;
            PlayerModel model = s.skin.model() == PlayerModelType.SLIM
                    ? LanternRendering.suitSlim : LanternRendering.suitWide;
            if (model == null)
                return; // suit models not available yet
            model.setupAnim(s);
            renderColoredCutoutModel(model, FenteVo.id(
                    "textures/entity/speed_suit/" + suit + ".png"),
                    pose, out, light, s, 0xFFFFFFFF, 1);
            // The glow texture, drawn with the eyes render type.
            out.order(2).submitModel(model, s, pose, RenderTypes.eyes(
                    FenteVo.id("textures/entity/speed_suit/" + suit + "_glow.png")),
                    light, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF, null, s.outlineColor);
        }
    }

    /** Translucent afterimage copies of the player at the offsets in GHOSTS. */
    static final class GhostLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
        GhostLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent) {
            super(parent);
        }

        @Override
        public void submit(PoseStack pose, SubmitNodeCollector out, int light,
                AvatarRenderState s, float yRot, float xRot) {
            List<Vec3> ghosts = s.getDataOrDefault(GHOSTS, null);
            Integer rgb = s.getDataOrDefault(RGB, null);
            if (ghosts == null || rgb == null || s.isInvisible)
                return;
            float run = s.getDataOrDefault(RUN, 0f), bank = s.getDataOrDefault(BANK, 0f);
            String suit = s.getDataOrDefault(SUIT, null);
            Identifier tex = suit != null
                    ? FenteVo.id("textures/entity/speed_suit/" + suit + ".png")
                    : s.skin.body().texturePath();
            PlayerModel model = getParentModel();
            for (int i = 0; i < ghosts.size(); i++) {
                Vec3 d = ghosts.get(i);
                // Rotate the offset into the model's leaned and banked frame.
                Vector3f v = new Vector3f((float) d.x, (float) d.y, (float) d.z);
                // Turns the offset into the body's facing. The tilt below uses LEAN, so the copies
                // follow the run tilt.
                v.rotateY((float) Math.toRadians(s.bodyRot - 180));
                v.rotateX((float) Math.toRadians(LEAN * run));
                v.rotateZ((float) Math.toRadians(-bank));
                // Undoes the player model's 15/16 scale and its flip of x and y.
                v.mul(-16f / 15f, -16f / 15f, 16f / 15f);
                pose.pushPose();
                pose.translate(v.x, v.y, v.z);
                // Alpha is 0.34, 0.25 and 0.16 for the first, second and third copy.
                int color = ARGB.color(0.34f - i * 0.09f, // each copy fainter
                        ARGB.srgbLerp(0.55f, 0xFF000000 | rgb, 0xFFFFFFFF));
                out.submitModel(model, s, pose, RenderTypes.entityTranslucent(tex),
                        0xF000F0, OverlayTexture.NO_OVERLAY, color, null, 0);
                pose.popPose();
            }
        }
    }

    /** Lightning arcs around the runner, reseeded every two ticks; momentum sets
     *  how many are drawn. */
    static final class CrackleLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
        CrackleLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent) {
            super(parent);
        }

        @Override
        public void submit(PoseStack pose, SubmitNodeCollector out, int light,
                AvatarRenderState s, float yRot, float xRot) {
            Integer rgb = s.getDataOrDefault(RGB, null);
            float m = s.getDataOrDefault(MOMENTUM, 0f);
            if (rgb == null || m < 0.2f || s.isInvisible)
                return;
            // Changes every two ticks and with position, so the arcs hold briefly and then jump.
            long seed = (long) (s.ageInTicks / 2f) * 7919 + (long) (s.x * 131 + s.z * 17);
            Random r = new Random(seed);
            // One arc at momentum 0.2, three at 0.5, five at 1.
            int arcs = 1 + (int) (m * 4);
            for (int i = 0; i < arcs; i++) {
                Vec3 a = new Vec3((r.nextDouble() - 0.5) * 0.7, -0.4 + r.nextDouble() * 1.8,
                        (r.nextDouble() - 0.5) * 0.45);
                Vec3 b = a.add((r.nextDouble() - 0.5) * 0.8, (r.nextDouble() - 0.5) * 0.9,
                        (r.nextDouble() - 0.4) * 0.8 + 0.25); // biased forward
                // Brightness rises from 0.55 toward 1 with momentum.
                LightningArcRenderer.bolt(out, pose, a, b, rgb, 0.035f,
                        seed + i, 0.55f + 0.45f * m, false);
            }
        }
    }
}
