// Stand-in for Minecraft's PathfinderMob: only what this project calls; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<?> type, Level level) {
        super(type, level);
    }
}
