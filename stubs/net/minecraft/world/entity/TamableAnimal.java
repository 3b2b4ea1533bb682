// Stand-in for Minecraft's TamableAnimal: only what this project calls; not the real class.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends net.minecraft.world.entity.animal.Animal {
    private UUID ownerUUID;
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() {
        return tame;
    }

    /** The owner, if it is loaded in this animal's level. */
    public LivingEntity getOwner() {
        // Null off a server level here, where Minecraft's lookup also finds the owner in a client
        // level.
        if (ownerUUID == null || !(level() instanceof ServerLevel level)) return null;
        return level.getEntity(ownerUUID) instanceof LivingEntity owner ? owner : null;
    }

    public boolean isOwnedBy(LivingEntity entity) {
        return ownerUUID != null && ownerUUID.equals(entity.getUUID());
    }
}
