// Stand-in for Minecraft's DamageTypeTags: only what this project calls; not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /**
     * Member lists are written in code here, while Minecraft binds them from data packs, which may
     * change them.
     */
    public static final TagKey<DamageType> IS_FIRE = create("is_fire").add("in_fire", "on_fire", "lava",
            "hot_floor", "campfire", "fireball", "unattributed_fireball");
    public static final TagKey<DamageType> IS_FALL = create("is_fall").add("fall", "stalagmite");
    public static final TagKey<DamageType> IS_PROJECTILE = create("is_projectile").add("arrow", "trident",
            "mob_projectile", "fireball", "unattributed_fireball", "wither_skull", "thrown", "wind_charge");
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY =
            create("bypasses_invulnerability").add("fell_out_of_world", "generic_kill");

    private DamageTypeTags() {
    }

    private static TagKey<DamageType> create(String name) {
        return TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
    }
}
