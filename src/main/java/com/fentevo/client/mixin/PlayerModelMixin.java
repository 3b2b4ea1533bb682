package com.fentevo.client.mixin;

import com.fentevo.client.LanternRendering;
import com.fentevo.client.SpeedRendering;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Player model poses for running, punching, kicking, piloting and
 * flight, and the visibility of the outer layers under the suit and the
 * head under a lowered cowl.
 */
@Mixin(PlayerModel.class)
abstract class PlayerModelMixin {

    // Running pose: legs and arms swing in opposition, blended in by the
    // run amount.
    private static void runPose(HumanoidModel<?> model,
                                AvatarRenderState state, float blend) {
        // Phase speed grows with momentum: 1.15 radians per tick at momentum 0, 1.9 at momentum 1.
        float momentum = state.getDataOrDefault(SpeedRendering.MOMENTUM, 0.0f);
        float phase = state.ageInTicks * (1.15f + 0.75f * momentum) + state.walkAnimationPos * 0.15f;
        float s = Mth.sin(phase);
        float c = Mth.cos(phase);
        float amp = 1.15f;
        // Legs take s and -s so they swing opposite each other; each arm takes the opposite sign
        // of the leg on its side. The -0.15 and -0.25 offsets bias limbs forward.
        model.rightLeg.xRot = Mth.lerp(blend, model.rightLeg.xRot, s * amp - 0.15f);
        model.leftLeg.xRot = Mth.lerp(blend, model.leftLeg.xRot, -s * amp - 0.15f);
        model.rightLeg.zRot = Mth.lerp(blend, model.rightLeg.zRot, 0.03f);
        model.leftLeg.zRot = Mth.lerp(blend, model.leftLeg.zRot, -0.03f);
        float armAmp = 1.35f;
        model.rightArm.xRot = Mth.lerp(blend, model.rightArm.xRot, -s * armAmp - 0.25f);
        model.leftArm.xRot = Mth.lerp(blend, model.leftArm.xRot, s * armAmp - 0.25f);
        // Each arm flares only on its half of the cos cycle, so the flares alternate.
        model.rightArm.zRot = Mth.lerp(blend, model.rightArm.zRot, 0.10f + 0.08f * Math.max(0.0f, c));
        model.leftArm.zRot = Mth.lerp(blend, model.leftArm.zRot, -0.10f - 0.08f * Math.max(0.0f, -c));
        model.rightArm.yRot = Mth.lerp(blend, model.rightArm.yRot, -0.12f * s);
        model.leftArm.yRot = Mth.lerp(blend, model.leftArm.yRot, -0.12f * s);
        model.body.yRot = Mth.lerp(blend, model.body.yRot, 0.08f * s);
        // Head dip and bob, scaled by blend.
        model.head.xRot -= (float) Math.toRadians(24.0) * blend * 0.4f;
        // The bob uses |c|, so it peaks twice per stride. The dip above is 24 * 0.4 = 9.6 degrees
        // at full blend.
        model.head.y += Math.abs(c) * 0.25f * blend;
    }

    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;)V", at = @At("TAIL"))
    private void fentevo$underSuit(AvatarRenderState state, CallbackInfo ci) {
        PlayerModel self = (PlayerModel) (Object) this;
        // Suit models are matched by identity and return here, so they never take the under-suit
        // branch below.
        if (self == LanternRendering.suitWide || self == LanternRendering.suitSlim) {
            // Lowered cowl on a worn suit: hide the suit's head and hat.
            boolean cowl = state.getDataOrDefault(SpeedRendering.COWL_DOWN, false)
                && state.getDataOrDefault(SpeedRendering.SUIT, null) != null;
            // The head is set both ways but the hat is only ever hidden here.
            self.head.visible = !cowl;
            if (cowl) self.hat.visible = false;
            return;
        }
        // Only models registered by AvatarRendererMixin are touched.
        if (!LanternRendering.BODIES.contains(self)) return;
        // Under the suit the body's outer layers are hidden.
        boolean plated = state.getDataOrDefault(LanternRendering.UNDER_SUIT, false);
        // Layers are only hidden here, never set back to visible.
        if (!plated) return;
        self.rightPants.visible = false;
        self.leftPants.visible = false;
        self.rightSleeve.visible = false;
        self.leftSleeve.visible = false;
        self.jacket.visible = false;
        // Under a mask the hat layer goes too.
        if (state.getDataOrDefault(LanternRendering.UNDER_MASK, false)) {
            self.hat.visible = false;
        }
    }

    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;)V", at = @At("TAIL"))
    private void fentevo$flightPose(AvatarRenderState state, CallbackInfo ci) {
        // Bit 8 is handled as dash, bit 4 as hovering flight and 512 as pointing; gliding below
        // means either of 4 or 8.
        int flags = LanternRendering.bits(state);
        HumanoidModel<?> model =
            (HumanoidModel<?>) (Object) this;
        float speed = state.getDataOrDefault(SpeedRendering.RUN, 0.0f);
        // Running overrides every flight pose.
        if (speed > 0.001f) {
            runPose(model, state, speed);
            return;
        }
        boolean gliding = (flags & 12) != 0;
        // Branch order is the priority: punch, point, pilot, dash, hover. Punch and point need
        // dash off.
        if (gliding && (flags & 8) == 0 && state.swingAnimation > 0.0f) {
            // Punch in flight: right arm thrown toward where the head
            // looks, body and legs turned into the throw.
            float t = Mth.sin(Mth.sqrt(state.swingAnimation) * (float) Math.PI);
            // -1.5707964 is -pi/2, the arm straight forward, then pitched with the head.
            model.rightArm.xRot = Mth.lerp(t, model.rightArm.xRot, -1.5707964f + model.head.xRot);
            // This lerps from 0, not from the current yRot.
            model.rightArm.yRot = Mth.lerp(t, 0.0f, model.head.yRot - 0.15f);
            model.rightArm.zRot = 0.0f;
            model.leftArm.xRot = Mth.lerp(t, model.leftArm.xRot, 0.7f);
            model.leftArm.zRot = -0.25f * t;
            model.body.yRot = -0.35f * t;
            model.rightLeg.xRot = 0.35f * t;
            model.leftLeg.xRot = -0.15f * t;
        } else if ((flags & 512) != 0 && (flags & 8) == 0) {
            // Right arm pointed where the head looks.
            model.rightArm.xRot = -1.5707964f + model.head.xRot;
            model.rightArm.yRot = model.head.yRot;
            model.rightArm.zRot = 0.0f;
        } else if (state.getDataOrDefault(LanternRendering.PILOT, false)) {
            // Pilot: both arms raised forward, legs nearly straight,
            // head tipped up.
            model.rightArm.xRot = -2.3f;
            model.leftArm.xRot = -2.3f;
            model.rightArm.yRot = -0.15f;
            model.leftArm.yRot = 0.15f;
            model.rightArm.zRot = model.leftArm.zRot = 0.0f;
            model.rightLeg.xRot = model.leftLeg.xRot = 0.05f;
            model.rightLeg.zRot = model.leftLeg.zRot = 0.0f;
            model.head.xRot -= 0.6f;
        } else if ((flags & 8) != 0) {
            // Dash: right arm stretched overhead, eased in over the first
            // ticks of flight; the bank shifts the free arm and the legs.
            float blend = Mth.clamp(state.fallFlyingTimeInTicks / 6.0f, 0.0f, 1.0f);
            // Smoothstep eases both ends: 3 ticks gives 0.5 -> 0.5, 1.5 ticks gives 0.25 -> 0.156.
            blend = blend * blend * (3.0f - 2.0f * blend);
            float phase = state.ageInTicks;
            // A bank of 55 gives a turn of 1. A positive turn widens the right leg; a negative one
            // widens the left arm and leg.
            float turn = state.getDataOrDefault(LanternRendering.BANK, 0.0f) / 55.0f;
            // -pi points the right arm straight overhead.
            model.rightArm.xRot = Mth.lerp(blend, model.rightArm.xRot, (float) -Math.PI);
            model.rightArm.yRot = Mth.lerp(blend, model.rightArm.yRot, 0.0f);
            model.rightArm.zRot = Mth.lerp(blend, model.rightArm.zRot, 0.04f * Mth.sin(phase * 0.4f));
            model.leftArm.xRot = Mth.lerp(blend, model.leftArm.xRot,
                0.10f + 0.04f * Mth.sin(phase * 0.5f));
            model.leftArm.yRot = Mth.lerp(blend, model.leftArm.yRot, 0.0f);
            model.leftArm.zRot = Mth.lerp(blend, model.leftArm.zRot,
                0.08f + 0.10f * Math.max(0.0f, -turn));
            // Nearly straight legs with a slight sway.
            model.rightLeg.xRot = Mth.lerp(blend, model.rightLeg.xRot,
                0.06f + 0.012f * Mth.sin(phase * 0.25f));
            model.leftLeg.xRot = Mth.lerp(blend, model.leftLeg.xRot,
                0.08f + 0.012f * Mth.sin(phase * 0.25f + 1.2f));
            model.rightLeg.zRot = Mth.lerp(blend, model.rightLeg.zRot,
                0.02f + 0.05f * Math.max(0.0f, turn));
            model.leftLeg.zRot = Mth.lerp(blend, model.leftLeg.zRot,
                -0.02f - 0.05f * Math.max(0.0f, -turn));
            model.head.xRot -= 0.25f * blend;
        } else if ((flags & 4) != 0) {
            // Hovering flight: slow idle sway of arms and legs, swept by
            // the flight tilt.
            float phase = state.ageInTicks;
            float tilt = state.getDataOrDefault(LanternRendering.TILT, 0.0f);
            // The sway calms as the tilt grows.
            float calm = 1.0f - Math.min(1.0f, Math.abs(tilt));
            model.rightArm.xRot = Mth.sin(phase * 0.07f) * 0.12f + tilt * 0.35f;
            model.leftArm.xRot = Mth.sin(phase * 0.07f + 2.1f) * 0.12f + tilt * 0.35f;
            model.rightArm.zRot = 0.22f + Mth.sin(phase * 0.11f) * 0.08f * calm;
            model.leftArm.zRot = -0.22f - Mth.sin(phase * 0.11f + 1.3f) * 0.08f * calm;
            model.rightArm.yRot = Mth.sin(phase * 0.05f) * 0.06f;
            model.leftArm.yRot = -Mth.sin(phase * 0.05f + 0.7f) * 0.06f;
            model.rightLeg.xRot = 0.10f + Mth.sin(phase * 0.09f) * 0.10f * calm + tilt * 0.45f;
            model.leftLeg.xRot = -0.04f + Mth.sin(phase * 0.09f + 1.7f) * 0.10f * calm + tilt * 0.30f;
            model.rightLeg.zRot = 0.04f + Mth.sin(phase * 0.06f) * 0.03f;
            model.leftLeg.zRot = -0.04f - Mth.sin(phase * 0.06f + 0.9f) * 0.03f;
            // The head pitches against the tilt.
            model.head.xRot += -tilt * 0.3f;
        }
    }
}
