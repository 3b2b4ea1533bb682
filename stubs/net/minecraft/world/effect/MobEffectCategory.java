// Stand-in for Minecraft's MobEffectCategory: only what this project calls; not the real enum.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL;
}
