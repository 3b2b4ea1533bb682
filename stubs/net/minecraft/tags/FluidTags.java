// Stand-in for Minecraft's FluidTags: only what this project calls; not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    /**
     * Hard-coded members; Minecraft reads fluid tags from data packs.
     */
    public static final TagKey<Fluid> WATER = TagKey.create(Registries.FLUID,
            Identifier.withDefaultNamespace("water")).add("water", "flowing_water");
    public static final TagKey<Fluid> LAVA = TagKey.create(Registries.FLUID,
            Identifier.withDefaultNamespace("lava")).add("lava", "flowing_lava");

    private FluidTags() {
    }
}
