package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.RingEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Renders the flying ring entity: the ring item faces its travel heading and spins
 * fast while in flight, then turns toward the player and slowly sways once it has
 * arrived. The corps' lantern item floats just below the ring.
 */
public class RingEntityRenderer extends EntityRenderer<RingEntity, ThrownItemRenderState> {

    private final ItemModelResolver items;

    public RingEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.items = context.getItemModelResolver();
    }

    @Override
    protected int getBlockLightLevel(RingEntity entity, BlockPos pos) {
        // Always drawn fully lit, whatever the surrounding light.
        return 15;
    }

    /** The vanilla thrown-item state plus the lantern item and the ring's orientation. */
    public static class State extends ThrownItemRenderState {
        final ItemStackRenderState lantern = new ItemStackRenderState();
        float yaw;      // rendered heading (smoothed, degrees)
        float pitch;
        float spin;     // accumulated roll, degrees
        float presented;
        float age;
    }

    @Override
    public ThrownItemRenderState createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(RingEntity entity, ThrownItemRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // This cast holds only because createRenderState returns a State.
        final State s = (State) state;
        // The ring item itself.
        this.items.updateForNonLiving(state.item, entity.getItem(), ItemDisplayContext.FIXED, entity);
        // The lantern of the ring's corps.
        this.items.updateForNonLiving(s.lantern, new ItemStack(FenteVo.BATTERIES.get(entity.corps())),
                ItemDisplayContext.FIXED, entity);

        // ---- orientation, advanced by real frame time ----
        final float frame = Minecraft.getInstance().getDeltaTracker().getRealtimeDeltaTicks();
        float targetYaw, targetPitch;
        final double flightX = entity.getX() - entity.xo;
        final double flightY = entity.getY() - entity.yo;
        final double flightZ = entity.getZ() - entity.zo;
        // The squared step must exceed 1e-4, i.e. more than 0.01 blocks per tick; smaller steps
        // give atan2 jittery headings.
        if (!entity.arrived() && flightX * flightX + flightY * flightY + flightZ * flightZ > 1.0E-4) {
            // In flight: face the direction of travel.
            targetYaw = (float) Math.toDegrees(Math.atan2(-flightX, flightZ));
            targetPitch = (float) Math.toDegrees(Math.atan2(flightY, Math.sqrt(flightX * flightX + flightZ * flightZ)));
        } else if (Minecraft.getInstance().player != null) {
            // Arrived or standing still: turn toward the local player.
            final Vec3 eye = Minecraft.getInstance().player.getEyePosition(partialTicks);
            targetYaw = (float) Math.toDegrees(Math.atan2(-(eye.x - entity.getX()), eye.z - entity.getZ()));
            targetPitch = 0f;
        } else {
            targetYaw = entity.renderYaw;
            targetPitch = 0f; // no player to face: keep the heading, level out
        }
        // Ease toward the target instead of snapping to it.
        final float k = 1f - (float) Math.pow(0.82, frame);
        // wrapDegrees takes the short way round: going from 350° to 10° moves +20°, not −340°.
        entity.renderYaw += Mth.wrapDegrees(targetYaw - entity.renderYaw) * k;
        entity.renderPitch += (targetPitch - entity.renderPitch) * k;
        // `presented` eases between 0 (flying) and 1 (arrived).
        final float t = entity.arrived() ? 1f : 0f;
        // Slower than the heading: 10% of the gap per tick.
        entity.presented += (t - entity.presented) * (1f - (float) Math.pow(0.9, frame));
        // Spin fast in flight, slowly once presented.
        entity.renderSpin += frame * Mth.lerp(entity.presented, 26f, 2.5f);

        s.yaw = entity.renderYaw;
        s.pitch = entity.renderPitch;
        s.spin = entity.renderSpin;
        s.presented = entity.presented;
        // The eased values are kept on the entity so they carry over from frame to frame.
        s.age = entity.tickCount + partialTicks;
    }

    @Override
    public void submit(ThrownItemRenderState state, PoseStack pose, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        final State s = (State) state;
        final float p = s.presented;

        // The push/pop pair keeps the ring's rotations and scale from reaching the lantern.
        pose.pushPose();
        // 1) heading; the flight pitch fades out as the ring is presented.
        pose.rotateDegrees(Axis.YP, -s.yaw);
        pose.rotateDegrees(Axis.XP, -s.pitch * (1f - p));
        // 2) lie flat and spin while flying; upright with no spin once presented.
        pose.rotateDegrees(Axis.XP, 90f * (1f - p));
        pose.rotateDegrees(Axis.ZP, s.spin * (1f - p));
        // 3) a slow sway and pulse while presented.
        pose.rotateDegrees(Axis.YP, Mth.sin(s.age * 0.06f) * 25f * p);
        // 0.75 in flight; once presented it pulses between 0.81 and 0.89.
        final float scale = 0.75f + 0.1f * p + 0.04f * p * Mth.sin(s.age * 0.15f);
        pose.scale(scale, scale, scale);
        state.item.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        pose.popPose();

        // The lantern bobbing below the ring, turning slowly once presented.
        pose.pushPose();
        // Hangs 0.42 below the ring and bobs by ±0.05.
        pose.translate(0, -0.42 - 0.05 * Mth.sin(s.age * 0.1f + 1f), 0);
        pose.rotateDegrees(Axis.YP, -s.yaw + s.age * 1.5f * p);
        pose.rotateDegrees(Axis.XP, 18f * (1f - p)); // tilt fades out once presented
        pose.scale(0.42f, 0.42f, 0.42f);
        s.lantern.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        pose.popPose();

        super.submit(state, pose, collector, camera);
    }
}
