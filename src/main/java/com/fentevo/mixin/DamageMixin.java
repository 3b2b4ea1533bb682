/*
 * Replaces the damage argument of a living entity's server-side hurt with whatever
 * CorpsPowers.modifyDamage returns.
 */
package com.fentevo.mixin;

import com.fentevo.CorpsPowers;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Lets the corps powers adjust the damage a living entity takes. */
@Mixin(LivingEntity.class)
abstract class DamageMixin {

    /**
     * argsOnly with a float target picks hurtServer's float parameter, and at HEAD every later
     * step of the method sees the changed amount.
     */
    @ModifyVariable(method = "hurtServer", at = @At("HEAD"), argsOnly = true)
    private float fentevo$spectrum(float damage, ServerLevel level, DamageSource source) {
        return CorpsPowers.modifyDamage((LivingEntity) (Object) this, source, damage);
    }
}
