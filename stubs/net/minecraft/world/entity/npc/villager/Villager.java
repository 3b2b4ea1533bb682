// Stand-in for Minecraft's Villager: only what this project calls; not the real class.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A villager (trading and professions are not modelled). */
public class Villager extends PathfinderMob {

    /**
     * Vanilla's Villager extends AbstractVillager.
     */
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }
}
