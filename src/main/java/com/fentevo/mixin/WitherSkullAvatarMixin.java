/*
 * Makes wither skulls whose owner carries the MINION attachment explode without breaking blocks,
 * by turning the interaction argument of the Level.explode call in onHit into NONE.
 */
package com.fentevo.mixin;

import com.fentevo.FenteVo;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(WitherSkull.class)
abstract class WitherSkullAvatarMixin {

    /**
     * Index 6 is the ExplosionInteraction argument; skulls with no owner, or an owner without the
     * attachment, keep vanilla's interaction.
     */
    @ModifyArg(method = "onHit", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;explode"), index = 6)
    private Level.ExplosionInteraction fentevo$noGriefing(Level.ExplosionInteraction interaction) {
        Entity owner = ((WitherSkull) (Object) this).getOwner();
        return owner != null && owner.getAttached(FenteVo.MINION) != null
                ? Level.ExplosionInteraction.NONE : interaction;
    }
}
