// Stand-in for Minecraft's Projectile: only what this project calls; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Something shot or thrown, and the entity that shot it. Its flight is not modelled. */
public abstract class Projectile extends Entity {
    /**
     * Vanilla stores the owner's UUID and looks it up.
     */
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public Entity getOwner() {
        return owner;
    }
}
