// Stand-in for Minecraft's PanicGoal: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

/**
 * After being hurt by a mob, runs to a random point up to 5 blocks away; the run is
 * pathfinding, not modelled, so it ends as soon as it starts.
 */
public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX;
    protected double posY;
    protected double posZ;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /**
     * Minecraft also panics when the mob is on fire; this stub panics only after a mob has hurt
     * it.
     */
    @Override
    public boolean canUse() {
        if (mob.getLastHurtByMob() == null) {
            return false;
        }
        posX = mob.getX() + (mob.getRandom().nextDouble() * 2 - 1) * 5;
        posY = mob.getY();
        posZ = mob.getZ() + (mob.getRandom().nextDouble() * 2 - 1) * 5;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(posX, posY, posZ, speedModifier);
    }
}
