// Stand-in for Minecraft's Fluid: only what this project calls; not the real class.
package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;

/** A kind of fluid, by id (tags name their members by id). */
public class Fluid {
    private final Identifier id;
    private final FluidState defaultState;

    Fluid(Identifier id) {
        this.id = id;
        this.defaultState = new FluidState(this);
    }

    public Identifier id() {
        return id;
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
