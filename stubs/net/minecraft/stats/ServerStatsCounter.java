// Stand-in for Minecraft's ServerStatsCounter: only what this project calls; not the real class.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A player's statistic values (0 for one never set). */
public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public int getValue(Stat<?> stat) {
        // Always 0 here, since nothing in this stub ever records a value.
        return values.getOrDefault(stat, 0);
    }
}
