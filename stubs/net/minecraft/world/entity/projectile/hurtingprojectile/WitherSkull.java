// Stand-in for Minecraft's WitherSkull: only what this project calls; not the real class.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The wither's skull (its explosion is not modelled). */
public class WitherSkull extends AbstractHurtingProjectile {

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }
}
