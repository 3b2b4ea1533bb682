// Stand-in for Minecraft's Fluids: only what this project calls; not the real class.
package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(Identifier.withDefaultNamespace("empty"));
    public static final FlowingFluid WATER = new FlowingFluid(Identifier.withDefaultNamespace("water"));
    public static final FlowingFluid LAVA = new FlowingFluid(Identifier.withDefaultNamespace("lava"));

    private Fluids() {
    }
}
