// Stand-in for Minecraft's SpawnEggItem: only what this project calls; not the real class.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** The spawn egg of an entity type. */
public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_TYPE = new HashMap<>();

    private final EntityType<?> type;

    public SpawnEggItem(EntityType<?> type, Item.Properties properties) {
        super(properties);
        this.type = type;
        BY_TYPE.put(type, this);
    }

    /** The egg of this entity type, if there is one. */
    public static Optional<Holder<Item>> byId(EntityType<?> type) {
        SpawnEggItem egg = BY_TYPE.get(type);
        return egg == null ? Optional.empty() : Optional.of(BuiltInRegistries.ITEM.wrapAsHolder(egg));
    }
}
