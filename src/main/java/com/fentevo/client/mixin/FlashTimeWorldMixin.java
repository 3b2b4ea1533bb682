package com.fentevo.client.mixin;

import com.fentevo.client.FlashTimeClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops every entity but the local player while the world doesn't tick,
 * and ticks the local player several times per tick when boosted,
 * keeping motion interpolation from before the first step.
 */
@Mixin(ClientLevel.class)
abstract class FlashTimeWorldMixin {

    /** Guards the boost loop's recursion. */
    @Unique
    private static boolean fentevo$living;

    @Inject(method = "tickNonPassenger", at = @At("HEAD"), cancellable = true)
    private void fentevo$slowWorld(Entity entity, CallbackInfo ci) {
        // The local player is never cancelled, so it keeps moving in a frozen world.
        if (!FlashTimeClient.worldTicks() && entity != Minecraft.getInstance().player) {
            ci.cancel();
        }
    }

    @Inject(method = "tickNonPassenger", at = @At("TAIL"))
    private void fentevo$liveFaster(Entity entity, CallbackInfo ci) {
        int steps = FlashTimeClient.boost();
        // A boost of 0 or 1 adds no ticks. The flag stops the nested tickNonPassenger calls below
        // from each starting another loop.
        if (steps <= 1 || fentevo$living || entity != Minecraft.getInstance().player) return;
        // Interpolate from where the player was before the first step to
        // where they landed after the last one.
        double x = entity.xo, y = entity.yo, z = entity.zo;
        fentevo$living = true;
        try {
            // The vanilla call already made one step, so a boost of 3 adds two more. The loop
            // stops early if the entity is removed.
            for (int step = 1; step < steps && !entity.isRemoved(); step++) {
                ((ClientLevel) (Object) this).tickNonPassenger(entity);
            }
        } finally {
            // Resetting in finally keeps a throwing tick from leaving the flag set and disabling
            // the boost for good.
            fentevo$living = false;
        }
        // Each extra tick moves xo forward; restoring it makes interpolation span all steps.
        entity.xo = x;
        entity.yo = y;
        entity.zo = z;
    }
}
