// Stand-in for Minecraft's EntityDimensions: only what this project calls; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/** An entity's width, height and eye height. */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {

    /** Dimensions that grow with the entity's scale; the eye sits at 85% of the height. */
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, height * 0.85f, false);
    }

    public EntityDimensions withEyeHeight(float eyeHeight) {
        return new EntityDimensions(width, height, eyeHeight, fixed);
    }

    /** The box of these dimensions standing with its bottom centre at x, y, z. */
    public AABB makeBoundingBox(double x, double y, double z) {
        double half = width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }
}
