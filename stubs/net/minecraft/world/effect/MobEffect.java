// Stand-in for Minecraft's MobEffect: only what this project calls; not the real class.
package net.minecraft.world.effect;

/** A status effect kind: its category and display colour. It has no behaviour of its own here. */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public boolean isBeneficial() {
        return category == MobEffectCategory.BENEFICIAL;
    }
}
