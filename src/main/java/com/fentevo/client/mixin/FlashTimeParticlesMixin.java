/*
 * Cancels the particle engine's tick at its start whenever FlashTimeClient reports that the world
 * is not ticking, so particles hold their position and age.
 */
package com.fentevo.client.mixin;

import com.fentevo.client.FlashTimeClient;

import net.minecraft.client.particle.ParticleEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Particles stop ticking while the world is frozen.
 */
@Mixin(ParticleEngine.class)
abstract class FlashTimeParticlesMixin {

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void fentevo$slowParticles(CallbackInfo ci) {
        // Cancelling at HEAD skips all of the vanilla tick for that frame, and particles carry on
        // from the same state once worldTicks returns true.
        if (!FlashTimeClient.worldTicks()) ci.cancel();
    }
}
