// Stand-in for Minecraft's DragonHoldingPatternPhase: only what this project calls; not the real class.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** Circling: the phase a dragon starts in. */
public class DragonHoldingPatternPhase extends AbstractDragonPhaseInstance {

    public DragonHoldingPatternPhase(EnderDragon dragon) {
        super(dragon);
    }

    @Override
    public EnderDragonPhase<DragonHoldingPatternPhase> getPhase() {
        return EnderDragonPhase.HOLDING_PATTERN;
    }
}
