// Stand-in for Minecraft's ExperienceOrb: only what this project calls; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** An experience orb worth some points (collection is not modelled). */
public class ExperienceOrb extends Entity {
    /**
     * Holds no experience value, while Minecraft's orb carries one.
     */
    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }
}
