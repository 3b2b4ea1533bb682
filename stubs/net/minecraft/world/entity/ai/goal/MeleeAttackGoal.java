// Stand-in for Minecraft's MeleeAttackGoal: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

/**
 * Chases the mob's target (the chase itself is pathfinding, not modelled) and hits it, at most
 * once every 20 ticks, whenever it is within reach.
 */
public class MeleeAttackGoal extends Goal {
    private static final int ATTACK_INTERVAL = 20;

    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Any valid target will do, unlike Minecraft, which also needs a path to it or the target
     * within reach.
     */
    @Override
    public boolean canUse() {
        return isValid(mob.getTarget());
    }

    @Override
    public boolean canContinueToUse() {
        return isValid(mob.getTarget());
    }

    private boolean isValid(LivingEntity target) {
        if (target == null || !target.isAlive()) {
            return false;
        }
        return !(target instanceof Player p) || (!p.isCreative() && !p.isSpectator());
    }

    /**
     * Minecraft also marks the mob aggressive here and clears that on stop; this stub does
     * neither.
     */
    @Override
    public void start() {
        LivingEntity target = mob.getTarget();
        if (target != null) {
            mob.getNavigation().moveTo(target, speedModifier);
        }
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            return;
        }
        mob.getLookControl().setLookAt(target, 30.0f, 30.0f);
        if (followingTargetEvenIfNotSeen || mob.hasLineOfSight(target)) {
            mob.getNavigation().moveTo(target, speedModifier);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        checkAndPerformAttack(target);
    }

    /**
     * Hits without first swinging the arm, as Minecraft does.
     */
    protected void checkAndPerformAttack(LivingEntity target) {
        if (ticksUntilNextAttack > 0 || !(mob.level() instanceof ServerLevel level)) {
            return;
        }
        if (mob.distanceToSqr(target) <= getAttackReachSqr(target)) {
            ticksUntilNextAttack = ATTACK_INTERVAL;
            mob.doHurtTarget(level, target);
        }
    }

    /** Twice the mob's width, squared, plus the target's width. */
    protected double getAttackReachSqr(LivingEntity target) {
        double reach = mob.getBbWidth() * 2.0;
        return reach * reach + target.getBbWidth();
    }
}
