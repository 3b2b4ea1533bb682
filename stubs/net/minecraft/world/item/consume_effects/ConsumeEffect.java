// Stand-in for Minecraft's ConsumeEffect: only what this project calls; not the real interface.
package net.minecraft.world.item.consume_effects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Something that happens to whoever consumes an item. */
public interface ConsumeEffect {
    /**
     * Minecraft's ConsumeEffect also declares getType.
     */
    boolean apply(Level level, ItemStack stack, LivingEntity user);
}
