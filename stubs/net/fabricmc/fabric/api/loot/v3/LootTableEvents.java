// Stand-in for Fabric's LootTableEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.loot.v3;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** MODIFY is fired for each loot table as it is loaded (the host loads none). */
public final class LootTableEvents {
    private LootTableEvents() {
    }

    public static final Event<Modify> MODIFY = EventFactory.createArrayBacked(Modify.class,
            listeners -> (key, tableBuilder, source, registries) -> {
                for (Modify l : listeners) l.modifyLootTable(key, tableBuilder, source, registries);
            });

    @FunctionalInterface
    public interface Modify {
        /** {@code registries}: the registry lookup of the server (the project reads nothing from it). */
        void modifyLootTable(ResourceKey<LootTable> key, LootTable.Builder tableBuilder, LootTableSource source,
                Object registries);
    }
}
