/*
 * Scales the bob value in the camera's entity render state by SpeedRun.bobScale() before bobView
 * reads it.
 */
package com.fentevo.client.mixin;

import com.fentevo.client.SpeedRun;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Scales the view bob by the speed run's bob factor.
 */
@Mixin(GameRenderer.class)
abstract class SpeedBobMixin {

    /**
     * HEAD is used so that the vanilla method builds its sway from the value that has already been
     * scaled.
     */
    @Inject(method = "bobView", at = @At("HEAD"))
    private void fentevo$speedBob(CameraRenderState cameraState, PoseStack pose, CallbackInfo ci) {
        // The state is changed in place; for example a bob of 0.4 with a scale of 0.5 becomes 0.2.
        cameraState.entityRenderState.bob *= SpeedRun.bobScale();
    }
}
