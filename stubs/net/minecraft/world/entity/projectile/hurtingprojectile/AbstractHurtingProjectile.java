// Stand-in for Minecraft's AbstractHurtingProjectile: only what this project calls; not the real class.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/** A self-propelled projectile such as a fireball or a wither skull. */
public abstract class AbstractHurtingProjectile extends Projectile {

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }
}
