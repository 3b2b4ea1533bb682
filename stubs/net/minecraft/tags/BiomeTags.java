// Stand-in for Minecraft's BiomeTags: only what this project calls; not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    /**
     * Members are fixed in code, while Minecraft loads them from data packs.
     */
    public static final TagKey<Biome> IS_JUNGLE = TagKey.create(Registries.BIOME,
            Identifier.withDefaultNamespace("is_jungle")).add("jungle", "sparse_jungle", "bamboo_jungle");

    private BiomeTags() {
    }
}
