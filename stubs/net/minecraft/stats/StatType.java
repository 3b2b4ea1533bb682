// Stand-in for Minecraft's StatType: only what this project calls; not the real class.
package net.minecraft.stats;

import net.minecraft.core.Registry;

import java.util.HashMap;
import java.util.Map;

/** A kind of statistic over the values of one registry (custom stats, items picked up, ...). */
public class StatType<T> {
    private final Registry<T> registry;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(Registry<T> registry) {
        this.registry = registry;
    }

    public Registry<T> getRegistry() {
        return registry;
    }

    /** The one statistic of this type for {@code value}. */
    public Stat<T> get(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }
}
