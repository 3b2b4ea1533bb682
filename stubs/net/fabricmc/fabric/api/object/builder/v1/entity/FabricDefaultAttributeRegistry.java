// Stand-in for Fabric's FabricDefaultAttributeRegistry: only what this project calls; not the real class.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

/** The default attributes of each living entity type; a new entity of the type gets them. */
public final class FabricDefaultAttributeRegistry {
    private FabricDefaultAttributeRegistry() {
    }

    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier.Builder builder) {
        synchronized (SUPPLIERS) {
            SUPPLIERS.put(type, builder.build());
        }
    }

    /** Host side: the attributes registered for the type, or null. */
    public static AttributeSupplier get(EntityType<?> type) {
        synchronized (SUPPLIERS) {
            return SUPPLIERS.get(type);
        }
    }
}
