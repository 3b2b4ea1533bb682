// Stand-in for Minecraft's AbstractDragonPhaseInstance: only what this project calls; not the real class.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** A phase bound to its dragon. */
public abstract class AbstractDragonPhaseInstance implements DragonPhaseInstance {
    protected final EnderDragon dragon;

    protected AbstractDragonPhaseInstance(EnderDragon dragon) {
        this.dragon = dragon;
    }
}
