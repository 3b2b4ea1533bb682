/*
 * Runs at the start of LivingEntity.travel and acts only for the client's own player. If the speed
 * run takes the tick, or failing that the flight model is active, vanilla travel is cancelled for
 * that tick; otherwise it runs as usual.
 */
package com.fentevo.client.mixin;

import com.fentevo.client.FlightController;
import com.fentevo.client.SpeedRun;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the local player's movement to the speed run, then to the flight model.
 */
@Mixin(LivingEntity.class)
abstract class LocalTravelMixin {

    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void fentevo$travel(Vec3 input, CallbackInfo ci) {
        // Other entities, including remote players, fall through to vanilla travel untouched.
        if (!((Object) this instanceof LocalPlayer player)) return;
        // The speed run goes first every tick: its false branches settle the momentum.
        if (SpeedRun.travel(player, input)) {
            ci.cancel();
        } else if (FlightController.active(player)) {
            FlightController.travel(player);
            ci.cancel();
        }
    }
}
