// Stand-in for Minecraft's PathNavigation: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A mob's path finder. Pathfinding is not modelled: no path is ever found, so it is always done. */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected double speedModifier;
    private boolean canFloat;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** Tries to path to the point; returns whether a path was found (never, here). */
    public boolean moveTo(double x, double y, double z, double speedModifier) {
        return false;
    }

    /** Tries to path to the entity; returns whether a path was found (never, here). */
    public boolean moveTo(Entity entity, double speedModifier) {
        return false;
    }

    public void setSpeedModifier(double speedModifier) {
        this.speedModifier = speedModifier;
    }

    /**
     * Always true here, so goals that run while navigating end at their first check.
     */
    public boolean isDone() {
        return true;
    }

    public void stop() {
    }

    public void setCanFloat(boolean canFloat) {
        this.canFloat = canFloat;
    }
}
