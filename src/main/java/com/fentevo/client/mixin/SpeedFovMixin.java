package com.fentevo.client.mixin;

import com.fentevo.client.SpeedRun;
import com.fentevo.speed.Speedster;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the local player's field of view modifier with the speed
 * run's while running.
 */
@Mixin(AbstractClientPlayer.class)
abstract class SpeedFovMixin {

    /**
     * At RETURN the vanilla value is already computed and is replaced outright, not combined.
     */
    @Inject(method = "getFieldOfViewModifier", at = @At("RETURN"), cancellable = true)
    private void fentevo$speedFov(boolean firstPerson, float effectScale,
                                         CallbackInfoReturnable<Float> cir) {
        AbstractClientPlayer self = (AbstractClientPlayer) (Object) this;
        // Only the local running player, not while using an item or
        // flying.
        if (self != Minecraft.getInstance().player || !Speedster.runs(self)
            || self.isUsingItem() || self.getAbilities().flying) {
            return;
        }
        // Only effectScale reaches SpeedRun.fov; the firstPerson flag is not used.
        cir.setReturnValue(SpeedRun.fov(effectScale));
    }
}
