// Stand-in for Minecraft's TargetingConditions: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/** Conditions on a target; only the extra test a caller may give is kept here. */
public class TargetingConditions {

    /** An extra test on a possible target. */
    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }

    /**
     * No factories here, unlike Minecraft's forCombat and forNonCombat.
     */
    private TargetingConditions() {
    }
}
