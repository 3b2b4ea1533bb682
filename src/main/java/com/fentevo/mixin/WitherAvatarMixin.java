/*
 * Keeps withers that carry the MINION attachment from breaking blocks by zeroing destroyBlocksTick
 * at the start of each server AI step.
 */
package com.fentevo.mixin;

import com.fentevo.FenteVo;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.wither.WitherBoss;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WitherBoss.class)
abstract class WitherAvatarMixin {

    @Shadow
    private int destroyBlocksTick;

    @Inject(method = "customServerAiStep", at = @At("HEAD"))
    private void fentevo$noGriefing(ServerLevel level, CallbackInfo ci) {
        if (((WitherBoss) (Object) this).getAttached(FenteVo.MINION) != null) {
            // Resetting at HEAD means vanilla's step always reads zero here, whatever value the
            // previous tick left.
            destroyBlocksTick = 0;
        }
    }
}
