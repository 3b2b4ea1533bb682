package com.fentevo.client.mixin;

import com.fentevo.client.FlashTimeClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While flash time is active the client keeps the default tick target
 * instead of the one adjusted by the server's tick rate.
 */
@Mixin(Minecraft.class)
abstract class FlashTimeTimerMixin {

    @Inject(method = "getTickTargetMillis", at = @At("HEAD"), cancellable = true)
    private void fentevo$ownPace(float serverRequested, CallbackInfoReturnable<Float> cir) {
        // Returning the argument at HEAD skips the vanilla adjustment. When flash time is
        // inactive, the vanilla method runs unchanged.
        if (FlashTimeClient.active()) cir.setReturnValue(serverRequested);
    }
}
