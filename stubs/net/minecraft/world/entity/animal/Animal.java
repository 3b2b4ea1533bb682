// Stand-in for Minecraft's Animal: only what this project calls; not the real class.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A passive animal. Vanilla animal types without a class of their own here are plain Animals. */
public class Animal extends PathfinderMob {

    /**
     * Concrete here; Minecraft's Animal is abstract.
     */
    public Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }
}
