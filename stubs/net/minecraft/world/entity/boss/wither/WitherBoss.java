// Stand-in for Minecraft's WitherBoss: only what this project calls; not the real class.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** The wither (its attacks and block breaking are not modelled). */
public class WitherBoss extends Monster {
    /** Ticks until the wither breaks the blocks around it. */
    private int destroyBlocksTick;

    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }
}
