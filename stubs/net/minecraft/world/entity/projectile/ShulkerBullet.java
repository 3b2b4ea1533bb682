// Stand-in for Minecraft's ShulkerBullet: only what this project calls; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A homing bullet that keeps its shooter and target (its homing flight is not modelled). */
public class ShulkerBullet extends Projectile {
    private Entity finalTarget;
    private Direction.Axis currentMoveAxis;

    public ShulkerBullet(EntityType<? extends ShulkerBullet> type, Level level) {
        super(type, level);
    }

    /** A bullet at the shooter's centre, aimed at the target. */
    public ShulkerBullet(Level level, LivingEntity shooter, Entity target, Direction.Axis axis) {
        this(EntityTypes.SHULKER_BULLET, level);
        setOwner(shooter);
        this.finalTarget = target;
        this.currentMoveAxis = axis;
        // Vanilla keeps the bullet's own rotation here rather than copying the shooter's.
        snapTo(shooter.getX(), shooter.getY() + shooter.getBbHeight() / 2.0, shooter.getZ(),
                shooter.getYRot(), shooter.getXRot());
    }
}
