// Stand-in for Minecraft's BlockTags: only what this project calls; not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * These block lists are set in code; Minecraft fills tags from loaded data packs.
     */
    public static final TagKey<Block> LEAVES = create("leaves").add("oak_leaves", "spruce_leaves",
            "birch_leaves", "jungle_leaves", "acacia_leaves", "dark_oak_leaves", "mangrove_leaves",
            "cherry_leaves", "azalea_leaves", "flowering_azalea_leaves", "pale_oak_leaves");
    public static final TagKey<Block> LIGHTNING_RODS = create("lightning_rods").add("lightning_rod");

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
    }
}
