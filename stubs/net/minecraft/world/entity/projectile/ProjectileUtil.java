// Stand-in for Minecraft's ProjectileUtil: only what this project calls; not the real class.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Picks entities along a ray by their bounding boxes. */
public final class ProjectileUtil {

    private ProjectileUtil() {
    }

    /**
     * The entity nearest to {@code from} whose bounding box the segment from..to passes through,
     * among the entities in {@code area} (other than the shooter) that pass the filter, and closer
     * than {@code maxDistanceSqr} (squared). Null if there is none.
     */
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB area,
            Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity hitEntity = null;
        Vec3 hitAt = null;
        for (Entity e : shooter.level().getEntities(shooter, area, filter)) {
            // Vanilla first grows the box by the entity's pick radius and takes entities sharing
            // the shooter's root vehicle only when nothing else is hit; neither is done here.
            AABB box = e.getBoundingBox();
            Vec3 at = clip(box, from, to);
            if (at == null) {
                continue;
            }
            double d = from.distanceToSqr(at);
            if (d < best || (best == 0.0 && d == 0.0)) {
                hitEntity = e;
                hitAt = at;
                best = d;
            }
        }
        return hitEntity == null ? null : new EntityHitResult(hitEntity, hitAt);
    }

    /**
     * What the entity's view ray hits within {@code range}: the nearest entity that passes the
     * filter in front of the first block hit, otherwise the block hit (or miss).
     */
    public static HitResult getHitResultOnViewVector(Entity shooter, Predicate<Entity> filter, double range) {
        Vec3 from = shooter.getEyePosition();
        HitResult block = shooter.pick(range, 0.0f, false);
        Vec3 to = block.getType() == HitResult.Type.MISS
                ? from.add(shooter.getLookAngle().scale(range)) : block.getLocation();
        EntityHitResult entity = getEntityHitResult(shooter, from, to,
                shooter.getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0), filter,
                from.distanceToSqr(to));
        return entity != null ? entity : block;
    }

    /** Where the segment from..to first meets the box (from itself if it starts inside), or null. */
    private static Vec3 clip(AABB box, Vec3 from, Vec3 to) {
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        double tMin = 0.0;
        double tMax = 1.0;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(delta[i]) < 1.0e-12) {
                if (start[i] < min[i] || start[i] > max[i]) {
                    return null;
                }
                continue;
            }
            double t1 = (min[i] - start[i]) / delta[i];
            double t2 = (max[i] - start[i]) / delta[i];
            if (t1 > t2) {
                double t = t1;
                t1 = t2;
                t2 = t;
            }
            tMin = Math.max(tMin, t1);
            tMax = Math.min(tMax, t2);
            if (tMin > tMax) {
                return null;
            }
        }
        return new Vec3(from.x + delta[0] * tMin, from.y + delta[1] * tMin, from.z + delta[2] * tMin);
    }
}
