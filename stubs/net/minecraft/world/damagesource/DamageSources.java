// Stand-in for Minecraft's DamageSources: only what this project calls; not the real class.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes damage sources of the common kinds; a level hands out one of these. */
public class DamageSources {
    /** The damage types read from the data files (the game's own are built in). */
    private static final Map<Identifier, DamageType> LOADED = new HashMap<>();

    /** Host side: the damage type of data/NS/damage_type/NAME.json. */
    public static void load(Identifier id, DamageType type) {
        LOADED.put(id, type);
    }

    /** The key, once it names a type: a mod key with no data file fails, as the registry lookup does. */
    private static ResourceKey<DamageType> resolve(ResourceKey<DamageType> key) {
        // Any minecraft key passes, even one naming no vanilla type; Minecraft's registry lookup
        // fails for those too.
        if (!key.identifier().getNamespace().equals("minecraft") && !LOADED.containsKey(key.identifier())) {
            throw new IllegalStateException("Missing key in minecraft:damage_type: " + key.identifier());
        }
        return key;
    }

    public DamageSources() {
    }

    public DamageSource source(ResourceKey<DamageType> type) {
        return new DamageSource(resolve(type));
    }

    public DamageSource source(ResourceKey<DamageType> type, Entity entity) {
        return new DamageSource(resolve(type), entity);
    }

    public DamageSource source(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        return new DamageSource(resolve(type), directEntity, causingEntity);
    }

    /**
     * A new source is made on each call here; Minecraft's builds the fixed sources once and hands
     * back the same instance.
     */
    public DamageSource generic() {
        return source(DamageTypes.GENERIC);
    }

    public DamageSource genericKill() {
        return source(DamageTypes.GENERIC_KILL);
    }

    public DamageSource inWall() {
        return source(DamageTypes.IN_WALL);
    }

    public DamageSource drown() {
        return source(DamageTypes.DROWN);
    }

    public DamageSource flyIntoWall() {
        return source(DamageTypes.FLY_INTO_WALL);
    }

    public DamageSource lightningBolt() {
        return source(DamageTypes.LIGHTNING_BOLT);
    }

    public DamageSource magic() {
        return source(DamageTypes.MAGIC);
    }

    public DamageSource indirectMagic(Entity directEntity, Entity causingEntity) {
        return source(DamageTypes.INDIRECT_MAGIC, directEntity, causingEntity);
    }

    public DamageSource mobAttack(LivingEntity attacker) {
        return source(DamageTypes.MOB_ATTACK, attacker);
    }

    public DamageSource playerAttack(Player attacker) {
        return source(DamageTypes.PLAYER_ATTACK, attacker);
    }

    public DamageSource explosion(Entity directEntity, Entity causingEntity) {
        return source(causingEntity != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION,
                directEntity, causingEntity);
    }

    public DamageSource sonicBoom(Entity attacker) {
        return source(DamageTypes.SONIC_BOOM, attacker);
    }
}
