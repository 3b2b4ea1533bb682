// Stand-in for Minecraft's Consumable: only what this project calls; not the real class.
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

/** Makes an item eaten or drunk; its effects apply when it is consumed. */
public record Consumable(float consumeSeconds, List<ConsumeEffect> onConsumeEffects) {
    public static Builder builder() {
        return new Builder();
    }

    /** Applies the effects to {@code user} and uses up one of {@code stack}; returns what is left. */
    public ItemStack onConsume(Level level, LivingEntity user, ItemStack stack) {
        // Minecraft applies these effects only on the server and takes no item from a creative
        // player. Here both always happen, with no sound, particles or stats.
        for (ConsumeEffect e : onConsumeEffects) e.apply(level, stack, user);
        stack.shrink(1);
        return stack;
    }

    public static final class Builder {
        private float consumeSeconds = 1.6f;
        private final List<ConsumeEffect> effects = new ArrayList<>();

        public Builder consumeSeconds(float seconds) {
            this.consumeSeconds = seconds;
            return this;
        }

        public Builder onConsume(ConsumeEffect effect) {
            effects.add(effect);
            return this;
        }

        public Consumable build() {
            return new Consumable(consumeSeconds, List.copyOf(effects));
        }
    }
}
