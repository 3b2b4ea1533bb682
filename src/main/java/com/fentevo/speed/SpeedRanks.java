package com.fentevo.speed;

import net.minecraft.network.chat.Component;

/**
 * Rank from level, per Force. Cosmetic only - level already gates the strong techniques (see {@link
 * SpeedSkill#requiredLevel}) - so a rank here is a lookup into a lang key, never logic that decides what someone can
 * do.
 */
public final class SpeedRanks {

    private SpeedRanks() {}

    /** The band a level falls in: one per five levels, capped at 6. */
    public static int tier(int level) {
        // Levels 1-4 give 0, 5 gives 1, 29 gives 5 and 30 gives 6. The cap keeps 6 the highest
        // band.
        return Math.min(6, level / 5);
    }

    public static Component title(SpeedData d) {
        // The key combines the force id and the tier, so each Force needs keys for tiers 0 to 6.
        return Component.translatable(
                "rank.fentevo.speed." + d.forceType().id + "." + tier(d.level()));
    }
}
