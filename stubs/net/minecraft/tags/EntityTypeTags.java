// Stand-in for Minecraft's EntityTypeTags: only what this project calls; not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    /**
     * Fixed in code, unlike Minecraft, whose tag members come from data packs.
     */
    public static final TagKey<EntityType<?>> UNDEAD = create("undead").add("zombie", "husk", "drowned",
            "zombie_villager", "zombified_piglin", "zoglin", "skeleton", "stray", "bogged",
            "wither_skeleton", "wither", "phantom", "skeleton_horse", "zombie_horse");

    private EntityTypeTags() {
    }

    private static TagKey<EntityType<?>> create(String name) {
        return TagKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
    }
}
