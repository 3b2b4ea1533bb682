// Stand-in for Minecraft's NearestAttackableTargetGoal: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/**
 * Targets the nearest living entity of a class within the mob's follow range that passes the
 * selector (and, if it must see it, is in its line of sight). It looks on about one tick in
 * {@code randomInterval}.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private static final int DEFAULT_RANDOM_INTERVAL = 10;

    protected final Class<T> targetType;
    protected final int randomInterval;
    private final TargetingConditions.Selector selector;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, DEFAULT_RANDOM_INTERVAL, mustSee, false, null);
    }

    /**
     * mustReach is ignored here, unlike Minecraft, where it rejects targets the mob cannot path
     * to.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
            boolean mustReach, TargetingConditions.Selector selector) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) {
            return false;
        }
        findTarget();
        return target != null;
    }

    protected void findTarget() {
        target = null;
        if (!(mob.level() instanceof ServerLevel level)) {
            return;
        }
        double range = getFollowDistance();
        double best = range * range;
        // Searches the full range vertically too, unlike Minecraft, whose search box reaches only
        // 4 blocks up and down.
        for (T candidate : level.getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range))) {
            if (!isValidTarget(candidate)) {
                continue;
            }
            double d = mob.distanceToSqr(candidate);
            if (d > best) {
                continue;
            }
            if (selector != null && !selector.test(candidate, level)) {
                continue;
            }
            if (mustSee && !mob.hasLineOfSight(candidate)) {
                continue;
            }
            best = d;
            target = candidate;
        }
    }

    @Override
    public void start() {
        mob.setTarget(target);
        targetMob = target;
    }
}
