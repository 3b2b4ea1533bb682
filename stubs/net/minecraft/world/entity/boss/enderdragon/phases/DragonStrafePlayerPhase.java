// Stand-in for Minecraft's DragonStrafePlayerPhase: only what this project calls; not the real class.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** Flying at a target and shooting at it; keeps the target. */
public class DragonStrafePlayerPhase extends AbstractDragonPhaseInstance {
    private LivingEntity attackTarget;

    public DragonStrafePlayerPhase(EnderDragon dragon) {
        super(dragon);
    }

    /**
     * Only stores it; vanilla also plans a flight path to the target.
     */
    public void setTarget(LivingEntity target) {
        this.attackTarget = target;
    }

    @Override
    public void begin() {
        attackTarget = null;
    }

    @Override
    public EnderDragonPhase<DragonStrafePlayerPhase> getPhase() {
        return EnderDragonPhase.STRAFE_PLAYER;
    }
}
