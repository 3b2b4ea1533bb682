// Stand-in for Minecraft's RandomStrollGoal: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

/**
 * Now and then (about one tick in {@code interval}) walks to a random point up to 10 blocks
 * away; the walk is pathfinding, not modelled, so it ends as soon as it starts.
 */
public class RandomStrollGoal extends Goal {
    public static final int DEFAULT_INTERVAL = 120;

    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, DEFAULT_INTERVAL);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /**
     * Minecraft also refuses while the mob is ridden or has long been idle; this stub checks
     * neither.
     */
    @Override
    public boolean canUse() {
        if (mob.getRandom().nextInt(interval) != 0) {
            return false;
        }
        wantedX = mob.getX() + (mob.getRandom().nextDouble() * 2 - 1) * 10;
        wantedY = mob.getY();
        wantedZ = mob.getZ() + (mob.getRandom().nextDouble() * 2 - 1) * 10;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
