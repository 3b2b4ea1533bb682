/*
 * Brings a running speedster player's next step sound closer as their momentum grows, by
 * overriding the value nextStep returns after vanilla has computed it.
 */
package com.fentevo.mixin;

import com.fentevo.speed.Speedster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A running speedster's momentum brings the next step sound closer. */
@Mixin(Entity.class)
abstract class SpeedStepMixin {

    @Shadow
    public float moveDist;

    @Inject(method = "nextStep", at = @At("RETURN"), cancellable = true)
    private void fentevo$speedSteps(CallbackInfoReturnable<Float> cir) {
        if (!((Object) this instanceof Player p) || !Speedster.runs(p)) return;
        // For example, momentum 0.5 with moveDist 12.3 gives 12 + 1 + 0.5 × 7 = 16.5.
        float m = p.level().isClientSide() ? Speedster.momentumOf(p) : Speedster.momentum(p);
        // Low momentum leaves vanilla cadence untouched.
        if (m > 0.2F) cir.setReturnValue((int) moveDist + 1 + m * 7f);
    }
}
