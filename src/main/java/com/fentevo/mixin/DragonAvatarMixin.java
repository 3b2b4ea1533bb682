/*
 * Stops ender dragons that carry the MINION attachment from breaking blocks they fly into, by
 * making checkWalls return false before vanilla runs.
 */
package com.fentevo.mixin;

import com.fentevo.FenteVo;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnderDragon.class)
abstract class DragonAvatarMixin {

    @Inject(method = "checkWalls", at = @At("HEAD"), cancellable = true)
    private void fentevo$noGriefing(ServerLevel level, AABB bb, CallbackInfoReturnable<Boolean> cir) {
        // Any non-null attachment value counts; dragons without it keep vanilla behaviour.
        if (((EnderDragon) (Object) this).getAttached(FenteVo.MINION) != null) {
            cir.setReturnValue(false);
        }
    }
}
