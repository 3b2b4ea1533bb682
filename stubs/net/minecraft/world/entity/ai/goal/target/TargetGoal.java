// Stand-in for Minecraft's TargetGoal: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** A goal that picks the mob's target; it keeps the target while it stays valid and in range. */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            target = targetMob;
        }
        if (target == null || !isValidTarget(target)) {
            return false;
        }
        double range = getFollowDistance();
        if (mob.distanceToSqr(target) > range * range) {
            return false;
        }
        // Drops the target as soon as it is out of sight, unlike Minecraft, which allows some
        // unseen ticks first.
        if (mustSee && !mob.hasLineOfSight(target)) {
            return false;
        }
        mob.setTarget(target);
        return true;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }

    /** The mob's follow range attribute, or 16 if it has none. */
    protected double getFollowDistance() {
        AttributeInstance range = mob.getAttribute(Attributes.FOLLOW_RANGE);
        return range == null ? 16.0 : range.getValue();
    }

    /** A living, attackable entity other than the mob: not a creative or spectating player. */
    protected boolean isValidTarget(LivingEntity target) {
        // Minecraft also refuses targets on the mob's own team.
        if (target == null || target == mob || !target.isAlive()) {
            return false;
        }
        return !(target instanceof Player p) || (!p.isCreative() && !p.isSpectator());
    }
}
