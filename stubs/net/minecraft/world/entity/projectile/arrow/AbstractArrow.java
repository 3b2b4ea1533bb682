// Stand-in for Minecraft's AbstractArrow: only what this project calls; not the real class.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/** An arrow-like projectile and whether players may pick it up. */
public abstract class AbstractArrow extends Projectile {

    /**
     * Vanilla also has CREATIVE_ONLY, which this stub lacks.
     */
    public enum Pickup {
        DISALLOWED,
        ALLOWED;
    }

    public Pickup pickup = Pickup.DISALLOWED;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }
}
