// Stand-in for Minecraft's DragonDeathPhase: only what this project calls; not the real class.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** The death sequence. */
public class DragonDeathPhase extends AbstractDragonPhaseInstance {

    public DragonDeathPhase(EnderDragon dragon) {
        super(dragon);
    }

    @Override
    public EnderDragonPhase<DragonDeathPhase> getPhase() {
        return EnderDragonPhase.DYING;
    }
}
