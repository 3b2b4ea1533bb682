// Stand-in for Minecraft's ApplyStatusEffectsConsumeEffect: only what this project calls; not the real class.
package net.minecraft.world.item.consume_effects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.List;

/** Gives the consumer fresh copies of some effects. */
public record ApplyStatusEffectsConsumeEffect(List<MobEffectInstance> effects, float probability) implements ConsumeEffect {
    public ApplyStatusEffectsConsumeEffect(MobEffectInstance effect) {
        this(List.of(effect), 1.0f);
    }

    @Override
    public boolean apply(Level level, ItemStack stack, LivingEntity user) {
        // At probability 1 this skips the random draw Minecraft always makes, so the entity's
        // random advances less.
        if (probability < 1.0f && user.getRandom().nextFloat() >= probability) return false;
        boolean any = false;
        for (MobEffectInstance e : effects) {
            any |= user.addEffect(new MobEffectInstance(e));
        }
        return any;
    }
}
