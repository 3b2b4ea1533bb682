package com.fentevo.client.mixin;

import com.fentevo.client.LanternRendering;
import com.fentevo.client.SpeedRendering;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Feeds the mod's render state into player rendering, registers player
 * body models, draws the suit over the first-person arm and applies the
 * flight and run lean to the whole body.
 */
@Mixin(AvatarRenderer.class)
abstract class AvatarRendererMixin {

    /**
     * Runs at TAIL, so the vanilla fields of the state are already filled before the mod's data is
     * added.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V", at = @At("TAIL"))
    private void fentevo$extract(Avatar entity, AvatarRenderState state, float partial, CallbackInfo ci) {
        if (entity instanceof Player player) {
            LanternRendering.extract(player, state, partial);
        } else {
            // Non-player avatars still get STATE written, as 0, so every state leaving this method
            // carries a value.
            state.setData(LanternRendering.STATE, 0);
        }
    }

    // Register every player body model so the under-suit can hide its
    // outer layers.
    @Inject(method = "<init>", at = @At("TAIL"))
    private void fentevo$body(CallbackInfo ci) {
        // Runs once per constructed renderer, so BODIES gains one model per player renderer
        // instance. The Object cast lets the mixin class be treated as AvatarRenderer.
        LanternRendering.BODIES.add(((AvatarRenderer<?>) (Object) this).getModel());
    }

    /**
     * First-person: draws the suit arm on top of the player's own arm.
     */
    @Inject(method = "renderHand", at = @At("TAIL"))
    private void fentevo$firstPersonSuit(PoseStack pose, SubmitNodeCollector collector, int light,
                                                Identifier texture, ModelPart arm, boolean overlay,
                                                CallbackInfo ci) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        // Identity check against this renderer's own model: any arm part other than its rightArm
        // is treated as the left arm.
        boolean rightArm = arm == ((AvatarRenderer<?>) (Object) this).getModel().rightArm;
        LanternRendering.submitFirstPersonSuit(arm, rightArm,
                player.getSkin().model() == PlayerModelType.SLIM,
                pose, collector, light);
    }

    // Whole-body rotations: bank while fall flying, forward lean and bank
    // while running, otherwise the flight tilt and roll.
    @Inject(method = "setupRotations(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;FF)V", at = @At("TAIL"))
    private void fentevo$lean(AvatarRenderState state, PoseStack pose, float bodyRot, float scale,
                                     CallbackInfo ci) {
        // Each branch returns, so bank, run lean and flight tilt never stack. A bank under 0.1
        // degrees is skipped.
        if (state.isFallFlying) {
            float bank = state.getDataOrDefault(LanternRendering.BANK, 0.0f);
            if (Math.abs(bank) > 0.1f) pose.rotateDegrees(Axis.YP, -bank);
            return;
        }
        float run = state.getDataOrDefault(SpeedRendering.RUN, 0.0f);
        if (run > 0.001f) {
            // A run of 1.0 leans the body 24 degrees forward.
            pose.rotateDegrees(Axis.XP, -24.0f * run);
            // Forward lean plus the run's bank.
            pose.rotateDegrees(Axis.ZP, state.getDataOrDefault(
                    SpeedRendering.BANK, 0.0f));
            return;
        }
        float tilt = state.getDataOrDefault(LanternRendering.TILT, 0.0f);
        float roll = state.getDataOrDefault(LanternRendering.ROLL, 0.0f);
        // Both values under 0.01 skip the pivot translations entirely.
        if (Math.abs(tilt) < 0.01f && Math.abs(roll) < 0.01f) return;
        // Pivot around the waist so the whole body tilts.
        float waist = 0.9f * scale;
        // Translate, rotate, translate back rotates about a point 0.9 * scale up. A tilt of 1.0
        // gives 32 degrees and a roll of 1.0 gives 14 degrees.
        pose.translate(0.0f, waist, 0.0f);
        pose.rotateDegrees(Axis.XP, -tilt * 32.0f);
        pose.rotateDegrees(Axis.ZP, roll * 14.0f);
        pose.translate(0.0f, -waist, 0.0f);
    }
}
