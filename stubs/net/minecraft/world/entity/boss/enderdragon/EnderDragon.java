// Stand-in for Minecraft's EnderDragon: only what this project calls; not the real class.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

/** The ender dragon: a mob driven by its current phase (the phases' flight is not modelled). */
public class EnderDragon extends Mob implements Enemy {
    private final EnderDragonPhaseManager phaseManager;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        this.phaseManager = new EnderDragonPhaseManager(this);
    }

    public EnderDragonPhaseManager getPhaseManager() {
        return phaseManager;
    }
}
