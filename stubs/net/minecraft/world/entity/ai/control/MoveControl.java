// Stand-in for Minecraft's MoveControl: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Where a mob wants to move and how fast; moving it there (physics) is not modelled. */
public class MoveControl {
    protected final Mob mob;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }
}
