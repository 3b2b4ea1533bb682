// Stand-in for Minecraft's Stat: only what this project calls; not the real class.
package net.minecraft.stats;

/** One statistic: a type and a value of its registry. */
public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    public Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Stat{" + type.getRegistry().getKey(value) + "}";
    }
}
