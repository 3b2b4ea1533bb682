// Stand-in for Minecraft's DragonChargePlayerPhase: only what this project calls; not the real class.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

/** Charging at a point; keeps the point. */
public class DragonChargePlayerPhase extends AbstractDragonPhaseInstance {
    private Vec3 targetLocation;

    public DragonChargePlayerPhase(EnderDragon dragon) {
        super(dragon);
    }

    public void setTarget(Vec3 target) {
        this.targetLocation = target;
    }

    @Override
    public void begin() {
        targetLocation = null;
    }

    @Override
    public EnderDragonPhase<DragonChargePlayerPhase> getPhase() {
        return EnderDragonPhase.CHARGING_PLAYER;
    }
}
