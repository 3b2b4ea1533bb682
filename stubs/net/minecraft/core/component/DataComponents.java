// Stand-in for Minecraft's DataComponents: only what this project calls; not the real class.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.equipment.Equippable;

/** The vanilla item components the project reads or sets. */
public final class DataComponents {
    /**
     * Consumable and written-book content get no codecs here, so codec() is null for them;
     * Minecraft saves and syncs both.
     */
    public static final DataComponentType<Consumable> CONSUMABLE = register("consumable",
            DataComponentType.<Consumable>builder().build());
    public static final DataComponentType<Equippable> EQUIPPABLE = register("equippable",
            DataComponentType.<Equippable>builder().persistent(Equippable.CODEC).build());
    public static final DataComponentType<DyedItemColor> DYED_COLOR = register("dyed_color",
            DataComponentType.<DyedItemColor>builder().persistent(DyedItemColor.CODEC).build());
    public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = register("written_book_content",
            DataComponentType.<WrittenBookContent>builder().build());

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, DataComponentType<T> type) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name, type);
    }
}
