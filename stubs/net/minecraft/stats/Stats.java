// Stand-in for Minecraft's Stats: only what this project calls; not the real class.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** The statistic types and custom statistic ids the project reads. */
public final class Stats {
    public static final StatType<Identifier> CUSTOM = type("custom", BuiltInRegistries.CUSTOM_STAT);
    public static final StatType<Item> ITEM_PICKED_UP = type("picked_up", BuiltInRegistries.ITEM);

    public static final Identifier DAMAGE_DEALT = custom("damage_dealt");
    public static final Identifier TRADED_WITH_VILLAGER = custom("traded_with_villager");
    public static final Identifier ANIMALS_BRED = custom("animals_bred");
    public static final Identifier TALKED_TO_VILLAGER = custom("talked_to_villager");
    public static final Identifier CROUCH_ONE_CM = custom("crouch_one_cm");
    public static final Identifier SPRINT_ONE_CM = custom("sprint_one_cm");

    private Stats() {
    }

    private static <T> StatType<T> type(String name, Registry<T> registry) {
        return Registry.register(BuiltInRegistries.STAT_TYPE, name, new StatType<>(registry));
    }

    /**
     * Registers only the id; Minecraft also makes the stat in CUSTOM with a display formatter,
     * which here exists only after the first CUSTOM.get.
     */
    private static Identifier custom(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.CUSTOM_STAT, id, id);
    }
}
