// Stand-in for Minecraft's Sheep: only what this project calls; not the real class.
package net.minecraft.world.entity.animal.sheep;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;

/** A sheep and the colour of its wool. */
public class Sheep extends Animal {
    /**
     * Always white here; Minecraft sheep can have any dye colour.
     */
    private DyeColor color = DyeColor.WHITE;

    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }

    public DyeColor getColor() {
        return color;
    }
}
