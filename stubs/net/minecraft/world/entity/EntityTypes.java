// Stand-in for Minecraft's EntityTypes: only what this project calls; not the real class.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull;
import net.minecraft.world.level.Level;

/**
 * The vanilla entity types the project names, registered in the entity type registry under
 * minecraft ids, each with default attributes for its mobs. Hostile kinds without a class of
 * their own here are plain {@link Monster}s, animals plain {@link Animal}s, the rest plain
 * pathfinding mobs.
 */
public class EntityTypes {
    /**
     * Minecraft also makes the player type noSave and noSummon, but here canSerialize and
     * canSummon stay at their true defaults.
     */
    public static final EntityType<Player> PLAYER = register("player",
            EntityType.Builder.<Player>createNothing(MobCategory.MISC).sized(0.6f, 1.8f).eyeHeight(1.62f));
    public static final EntityType<ItemEntity> ITEM = register("item",
            EntityType.Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb",
            EntityType.Builder.<ExperienceOrb>of(ExperienceOrb::new, MobCategory.MISC).sized(0.5f, 0.5f));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt",
            EntityType.Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC).sized(0.0f, 0.0f).noSave());
    public static final EntityType<ShulkerBullet> SHULKER_BULLET = register("shulker_bullet",
            EntityType.Builder.<ShulkerBullet>of(ShulkerBullet::new, MobCategory.MISC).sized(0.3125f, 0.3125f));
    public static final EntityType<WitherSkull> WITHER_SKULL = register("wither_skull",
            EntityType.Builder.<WitherSkull>of(WitherSkull::new, MobCategory.MISC).sized(0.3125f, 0.3125f));

    public static final EntityType<Monster> ZOMBIE = monster("zombie", 0.6f, 1.95f);
    public static final EntityType<Monster> HUSK = monster("husk", 0.6f, 1.95f);
    public static final EntityType<Monster> SKELETON = monster("skeleton", 0.6f, 1.99f);
    public static final EntityType<Monster> STRAY = monster("stray", 0.6f, 1.99f);
    public static final EntityType<Monster> BOGGED = monster("bogged", 0.6f, 1.99f);
    public static final EntityType<Monster> WITHER_SKELETON = monster("wither_skeleton", 0.7f, 2.4f);
    public static final EntityType<Monster> CREEPER = monster("creeper", 0.6f, 1.7f);
    public static final EntityType<Monster> SPIDER = monster("spider", 1.4f, 0.9f);
    public static final EntityType<Monster> CAVE_SPIDER = monster("cave_spider", 0.7f, 0.5f);
    public static final EntityType<Monster> ENDERMAN = monster("enderman", 0.6f, 2.9f);
    public static final EntityType<Monster> BLAZE = monster("blaze", 0.6f, 1.8f);
    public static final EntityType<Monster> PHANTOM = monster("phantom", 0.9f, 0.5f);
    public static final EntityType<Monster> WITCH = monster("witch", 0.6f, 1.95f);
    public static final EntityType<Monster> VINDICATOR = monster("vindicator", 0.6f, 1.95f);
    public static final EntityType<Monster> EVOKER = monster("evoker", 0.6f, 1.95f);
    public static final EntityType<Monster> PILLAGER = monster("pillager", 0.6f, 1.95f);
    public static final EntityType<Monster> VEX = monster("vex", 0.4f, 0.8f);
    public static final EntityType<Monster> PIGLIN = monster("piglin", 0.6f, 1.95f);
    public static final EntityType<Monster> PIGLIN_BRUTE = monster("piglin_brute", 0.6f, 1.95f);
    /**
     * Minecraft's zoglin is 1.3964844 wide.
     */
    public static final EntityType<Monster> ZOGLIN = monster("zoglin", 1.4f, 1.4f);
    public static final EntityType<Monster> SILVERFISH = monster("silverfish", 0.4f, 0.3f);
    /**
     * Minecraft's elder guardian is 1.9975 by 1.9975.
     */
    public static final EntityType<Monster> ELDER_GUARDIAN = monster("elder_guardian", 2.0f, 2.0f);
    public static final EntityType<Monster> WARDEN = monster("warden", 0.9f, 2.9f);
    public static final EntityType<ZombieVillager> ZOMBIE_VILLAGER = register("zombie_villager",
            EntityType.Builder.<ZombieVillager>of(ZombieVillager::new, MobCategory.MONSTER).sized(0.6f, 1.95f),
            Monster.createMonsterAttributes());
    public static final EntityType<WitherBoss> WITHER = register("wither",
            EntityType.Builder.<WitherBoss>of(WitherBoss::new, MobCategory.MONSTER).sized(0.9f, 3.5f).fireImmune(),
            Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 300.0));
    public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon",
            EntityType.Builder.<EnderDragon>of(EnderDragon::new, MobCategory.MONSTER).sized(16.0f, 8.0f).fireImmune(),
            Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 200.0));

    public static final EntityType<Sheep> SHEEP = register("sheep",
            EntityType.Builder.<Sheep>of(Sheep::new, MobCategory.CREATURE).sized(0.9f, 1.3f),
            Mob.createMobAttributes());
    public static final EntityType<Animal> COW = animal("cow", 0.9f, 1.4f);
    public static final EntityType<Animal> GOAT = animal("goat", 0.9f, 1.3f);
    public static final EntityType<Animal> FROG = animal("frog", 0.5f, 0.5f);
    public static final EntityType<Animal> BEE = animal("bee", 0.7f, 0.6f);
    public static final EntityType<Animal> CAT = animal("cat", 0.6f, 0.7f);
    public static final EntityType<Animal> WOLF = animal("wolf", 0.6f, 0.85f);
    public static final EntityType<Animal> PARROT = animal("parrot", 0.5f, 0.9f);
    /**
     * Minecraft sizes hoglins 1.3964844 by 1.4 and puts them in MobCategory.MONSTER, but animal()
     * makes this one 1.4 wide and CREATURE.
     */
    public static final EntityType<Animal> HOGLIN = animal("hoglin", 1.4f, 1.4f);

    public static final EntityType<Villager> VILLAGER = register("villager",
            EntityType.Builder.<Villager>of(Villager::new, MobCategory.MISC).sized(0.6f, 1.95f),
            Mob.createMobAttributes());
    public static final EntityType<PlainMob> IRON_GOLEM = register("iron_golem",
            EntityType.Builder.<PlainMob>of(PlainMob::new, MobCategory.MISC).sized(1.4f, 2.7f), Mob.createMobAttributes());
    public static final EntityType<PlainMob> ALLAY = register("allay",
            EntityType.Builder.<PlainMob>of(PlainMob::new, MobCategory.CREATURE).sized(0.35f, 0.6f), Mob.createMobAttributes());
    /**
     * Dolphins are WATER_CREATURE in Minecraft.
     */
    public static final EntityType<PlainMob> DOLPHIN = register("dolphin",
            EntityType.Builder.<PlainMob>of(PlainMob::new, MobCategory.CREATURE).sized(0.9f, 0.6f), Mob.createMobAttributes());
    public static final EntityType<PlainMob> WANDERING_TRADER = register("wandering_trader",
            EntityType.Builder.<PlainMob>of(PlainMob::new, MobCategory.CREATURE).sized(0.6f, 1.95f), Mob.createMobAttributes());

    private EntityTypes() {
    }

    /** A vanilla mob with no behaviour of its own. */
    public static class PlainMob extends PathfinderMob {
        public PlainMob(EntityType<? extends PlainMob> type, Level level) {
            super(type, level);
        }
    }

    /**
     * Never sets fireImmune, so blaze, wither skeleton and zoglin can burn here, unlike in
     * Minecraft; every kind also gets the same generic monster attributes, where Minecraft gives
     * each its own, such as a zombie's attack damage.
     */
    private static EntityType<Monster> monster(String name, float width, float height) {
        return register(name, EntityType.Builder.<Monster>of(Monster::new, MobCategory.MONSTER).sized(width, height),
                Monster.createMonsterAttributes());
    }

    /**
     * Each animal gets generic mob attributes rather than its own Minecraft ones, such as a cow's
     * 10 maximum health.
     */
    private static EntityType<Animal> animal(String name, float width, float height) {
        return register(name, EntityType.Builder.<Animal>of(Animal::new, MobCategory.CREATURE).sized(width, height),
                Mob.createMobAttributes());
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder,
            AttributeSupplier.Builder attributes) {
        EntityType<T> type = register(name, builder);
        DefaultAttributes.put(type, attributes.build());
        return type;
    }
}
