// Stand-in for Minecraft's HurtByTargetGoal: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

/**
 * Targets whoever last hurt the mob (unless of an ignored class); if asked to, alerts the mobs of
 * its own class nearby that have no target, to target the attacker too.
 */
public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private Class<?>[] toIgnoreAlert = new Class<?>[0];
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    /**
     * Minecraft also turns down a player attacker under the universalAnger game rule; this stub
     * does not.
     */
    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (attacker == null || mob.getLastHurtByMobTimestamp() == timestamp) {
            return false;
        }
        for (Class<?> c : toIgnoreDamage) {
            if (c.isInstance(attacker)) {
                return false;
            }
        }
        return isValidTarget(attacker);
    }

    public HurtByTargetGoal setAlertOthers(Class<?>... toIgnoreAlert) {
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public void start() {
        LivingEntity attacker = mob.getLastHurtByMob();
        mob.setTarget(attacker);
        targetMob = attacker;
        timestamp = mob.getLastHurtByMobTimestamp();
        if (alertSameType) {
            alertOthers(attacker);
        }
    }

    protected void alertOthers(LivingEntity attacker) {
        double range = getFollowDistance();
        // Searches the full range up and down too, unlike Minecraft, which reaches only 10 blocks
        // vertically and skips mobs allied to the attacker.
        for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), mob.getBoundingBox().inflate(range))) {
            if (other == mob || other.getTarget() != null || other == attacker) {
                continue;
            }
            boolean ignored = false;
            for (Class<?> c : toIgnoreAlert) {
                if (c.isInstance(other)) {
                    ignored = true;
                    break;
                }
            }
            if (!ignored) {
                other.setTarget(attacker);
            }
        }
    }
}
