// Stand-in for Minecraft's FlyingMoveControl: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** The move control of a flier: how far it may turn a tick and whether it hovers in place. */
public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    /**
     * Only stores its settings; Minecraft's control steers the flier each tick and switches its
     * gravity off while it flies.
     */
    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }
}
