package com.fentevo;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** A harmful status effect with no behaviour of its own. */
public class MindControlEffect extends MobEffect {
  public MindControlEffect() {
    // This makes the effect harmful. The int is its display color as RGB.
    super(MobEffectCategory.HARMFUL, 0xB45CFF);
  }
}
