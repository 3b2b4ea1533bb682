// Stand-in for Minecraft's Monster: only what this project calls; not the real class.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A hostile pathfinding mob. Vanilla hostile types without a class of their own here are plain Monsters. */
public class Monster extends PathfinderMob implements Enemy {

    public Monster(EntityType<? extends Monster> type, Level level) {
        // Vanilla's constructor also sets an experience reward of 5, which this stub does not.
        super(type, level);
    }

    /** The mob attributes plus attack damage. */
    public static AttributeSupplier.Builder createMonsterAttributes() {
        return Mob.createMobAttributes().add(Attributes.ATTACK_DAMAGE);
    }
}
