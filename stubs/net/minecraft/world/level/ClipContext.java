// Stand-in for Minecraft's ClipContext: only what this project calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another, and which blocks and fluids stop it. */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }

    /** Whether the ray stops in a cell holding this state. */
    public boolean stopsAt(BlockState state) {
        // Unlike Minecraft, a cell stops the ray whole, not by its shape, and a waterlogged block
        // never stops it.
        if (state.isAir()) return false;
        if (!state.getFluidState().isEmpty()) return fluid != Fluid.NONE;
        return block == Block.OUTLINE || state.isSolid() || !state.getCollisionShape(null, null).isEmpty();
    }

    public enum Block {
        COLLIDER, OUTLINE
    }

    public enum Fluid {
        NONE
    }
}
