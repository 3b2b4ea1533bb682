/*
 * Generates getters and setters for a living entity's private attack-strength ticker and remaining
 * item-use ticks; callers cast a LivingEntity to this interface, and the prefixed names avoid
 * clashes.
 */
package com.fentevo.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The attack-strength and item-use timers of a living entity. */
@Mixin(LivingEntity.class)
public interface LivingTimersAccessor {
    @Accessor("attackStrengthTicker")
    int fentevo$attackStrengthTicker();

    @Accessor("attackStrengthTicker")
    void fentevo$setAttackStrengthTicker(int value);

    @Accessor("useItemRemaining")
    int fentevo$useItemRemaining();

    @Accessor("useItemRemaining")
    void fentevo$setUseItemRemaining(int value);
}
