// Stand-in for Minecraft's FlowingFluid: only what this project calls; not the real class.
package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;

/** Water or lava; nothing flows in this host. */
public class FlowingFluid extends Fluid {
    FlowingFluid(Identifier id) {
        super(id);
    }
}
