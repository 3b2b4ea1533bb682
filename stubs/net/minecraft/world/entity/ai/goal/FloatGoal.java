// Stand-in for Minecraft's FloatGoal: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Runs while the mob is in water (keeping it afloat is physics, not modelled). */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
        mob.getNavigation().setCanFloat(true);
    }

    /**
     * No tick here, so it never jumps, unlike Minecraft.
     */
    @Override
    public boolean canUse() {
        return mob.isInWater();
    }
}
