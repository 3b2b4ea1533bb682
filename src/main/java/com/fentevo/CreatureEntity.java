/*
 * Implements one mob class whose size, stats, movement, AI and special behaviour are all picked
 * from the Kind of its entity type, looked up through a reverse map that Kind.of builds on first
 * use. The static attributes() and canSpawn() turn a Kind into an attribute builder and a spawn
 * rule. The constructor, createNavigation and registerGoals then choose flying or ground movement
 * and the goal set from the kind's move and temper. After that, per-species effects run at three
 * points: after a landed melee hit in doHurtTarget, on a countdown in customServerAiStep driven by
 * the trick field, and as the shade's visibility check in tick.
 */
package com.fentevo;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * One class for all wildlife and monster species. Each {@link Kind} sets size, health, speed,
 * damage, gait and temperament; the {@link EntityType}, attributes and spawning follow the enum.
 *
 * <p>Some kinds have a signature ability, applied on a successful melee hit or on a slow
 * server-side timer.
 */
public class CreatureEntity extends PathfinderMob {

    /**
     * WALK keeps gravity and ground navigation; FLY swaps in flying move control, flying
     * navigation and a flying wander goal, turns gravity off and skips fall damage.
     */
    public enum Move { WALK, FLY }

    /** Default AI shape. */
    public enum Temper { CALM, SKITTISH, NEUTRAL, HOSTILE }

    /**
     * Constructor arguments run id, width, height, health, speed, damage, move, temper. Health
     * comes before speed, and damage comes after it. For example, CRYSTAL_LYNX has 18 health,
     * speed 0.32 and 5 damage. A damage of 0 still becomes an attack damage of 1 in attributes().
     */
    public enum Kind {
        MOGO_STAG("mogo_stag", 0.9f, 1.7f, 20, 0.28, 0, Move.WALK, Temper.SKITTISH),
        MOSS_TORTOISE("moss_tortoise", 1.2f, 0.9f, 40, 0.12, 0, Move.WALK, Temper.CALM),
        HLVEN_SQUIRREL("hlven_squirrel", 0.4f, 0.5f, 6, 0.36, 0, Move.WALK, Temper.SKITTISH),
        HOPE_MOTH("hope_moth", 0.7f, 0.5f, 4, 0.25, 0, Move.FLY, Temper.CALM),
        ODYM_STRIDER("odym_strider", 1.0f, 2.4f, 26, 0.24, 0, Move.WALK, Temper.CALM),
        HEARTWING("heartwing", 0.5f, 0.5f, 4, 0.30, 0, Move.FLY, Temper.CALM),
        CRYSTAL_LYNX("crystal_lynx", 0.7f, 0.9f, 18, 0.32, 5, Move.WALK, Temper.NEUTRAL),
        HOARD_BEETLE("hoard_beetle", 0.9f, 0.6f, 14, 0.26, 3, Move.WALK, Temper.NEUTRAL),
        INDIGO_RAY("indigo_ray", 1.4f, 0.5f, 12, 0.22, 0, Move.FLY, Temper.CALM),
        GLOOM_LIZARD("gloom_lizard", 0.6f, 0.4f, 8, 0.30, 0, Move.WALK, Temper.SKITTISH),
        CARRION_RAVEN("carrion_raven", 0.6f, 0.7f, 8, 0.30, 3, Move.FLY, Temper.NEUTRAL),
        LIFE_SPRITE("life_sprite", 0.5f, 0.5f, 6, 0.30, 0, Move.FLY, Temper.CALM),
        SPIDER_DRONE("spider_drone", 1.4f, 0.9f, 24, 0.30, 4, Move.WALK, Temper.HOSTILE),
        THUNDERER("thunderer", 0.6f, 1.9f, 30, 0.30, 5, Move.FLY, Temper.HOSTILE),
        YSMAULT_DEMON("ysmault_demon", 0.7f, 1.8f, 28, 0.30, 6, Move.FLY, Temper.HOSTILE),
        SHADE("shade", 0.7f, 1.9f, 22, 0.28, 5, Move.FLY, Temper.HOSTILE),
        BOLOVAX_BOAR("bolovax_boar", 0.9f, 1.0f, 22, 0.25, 5, Move.WALK, Temper.NEUTRAL),
        MOGO_TREANT("mogo_treant", 1.0f, 2.6f, 50, 0.18, 8, Move.WALK, Temper.NEUTRAL),
        LANTERN_WISP("lantern_wisp", 0.5f, 0.5f, 6, 0.25, 0, Move.FLY, Temper.CALM),
        DUSK_BAT("dusk_bat", 0.5f, 0.6f, 6, 0.30, 0, Move.FLY, Temper.CALM),
        CRYSTAL_GOLEM("crystal_golem", 1.3f, 2.8f, 70, 0.20, 10, Move.WALK, Temper.NEUTRAL),
        HOPE_HARE("hope_hare", 0.4f, 0.5f, 5, 0.33, 0, Move.WALK, Temper.SKITTISH),
        NOK_MONKEY("nok_monkey", 0.5f, 0.7f, 10, 0.32, 0, Move.WALK, Temper.SKITTISH),
        SEED_SPROUT("seed_sprout", 0.4f, 0.6f, 4, 0.22, 0, Move.WALK, Temper.CALM),
        VOID_JELLY("void_jelly", 1.0f, 1.2f, 10, 0.15, 0, Move.FLY, Temper.CALM),
        RAGE_CAT("rage_cat", 0.5f, 0.6f, 10, 0.35, 4, Move.WALK, Temper.NEUTRAL),
        DUNE_CRAB("dune_crab", 0.8f, 0.5f, 14, 0.25, 4, Move.WALK, Temper.NEUTRAL),
        BONE_CRAWLER("bone_crawler", 0.8f, 0.5f, 20, 0.30, 5, Move.WALK, Temper.HOSTILE),
        AVARICE_WRAITH("avarice_wraith", 0.7f, 1.9f, 24, 0.28, 5, Move.FLY, Temper.HOSTILE),
        SAND_SERPENT("sand_serpent", 0.6f, 0.5f, 18, 0.30, 5, Move.WALK, Temper.HOSTILE),
        BLOOD_LEECH("blood_leech", 0.5f, 0.4f, 10, 0.28, 3, Move.WALK, Temper.HOSTILE),
        RAGE_HOUND("rage_hound", 0.8f, 1.1f, 22, 0.34, 6, Move.WALK, Temper.HOSTILE),
        HUNTER_DRONE("hunter_drone", 0.7f, 0.7f, 16, 0.30, 4, Move.FLY, Temper.HOSTILE),
        SPIDER_HATCHLING("spider_hatchling", 0.6f, 0.4f, 8, 0.34, 2, Move.WALK, Temper.HOSTILE),
        FEAR_WRAITH("fear_wraith", 0.7f, 1.8f, 22, 0.28, 5, Move.FLY, Temper.HOSTILE),
        SHADOW_BEAST("shadow_beast", 1.0f, 1.3f, 32, 0.32, 7, Move.WALK, Temper.HOSTILE),
        OA_DRONE("oa_drone", 0.5f, 0.6f, 8, 0.25, 0, Move.FLY, Temper.CALM),
        OAN_SKINK("oan_skink", 0.6f, 0.4f, 8, 0.32, 0, Move.WALK, Temper.SKITTISH),
        HOPE_BIRD("hope_bird", 0.6f, 0.6f, 6, 0.30, 0, Move.FLY, Temper.CALM),
        HEART_DOE("heart_doe", 0.9f, 1.6f, 18, 0.28, 0, Move.WALK, Temper.SKITTISH),
        NOK_GLOWTOAD("nok_glowtoad", 0.7f, 0.6f, 10, 0.16, 0, Move.WALK, Temper.CALM),
        FEAR_SCORPION("fear_scorpion", 0.9f, 0.6f, 18, 0.30, 5, Move.WALK, Temper.HOSTILE),
        WHITE_HART("white_hart", 0.9f, 1.7f, 22, 0.30, 0, Move.WALK, Temper.SKITTISH),
        SLAG_WORM("slag_worm", 0.5f, 0.4f, 10, 0.26, 3, Move.WALK, Temper.NEUTRAL);

        public final String id;
        public final float width, height;
        public final float health;
        public final float damage;
        public final double speed;
        public final Move move;
        public final Temper temper;

        Kind(String id, float w, float h, float health, double speed, float damage, Move move, Temper temper) {
            this.id = id;
            this.width = w;
            this.height = h;
            this.health = health;
            this.speed = speed;
            this.damage = damage;
            this.move = move;
            this.temper = temper;
        }

        /**
         * Only HOSTILE kinds count as monsters. SKITTISH, CALM and NEUTRAL kinds, including biting
         * ones such as CRYSTAL_LYNX, fall in the creature category.
         */
        public MobCategory category() {
            return temper == Temper.HOSTILE ? MobCategory.MONSTER : MobCategory.CREATURE;
        }

        /**
         * Five kinds are fireproof. Three of them, RAGE_CAT, RAGE_HOUND and SLAG_WORM, are also
         * the ones whose hit sets the target on fire.
         */
        public boolean fireproof() {
            return this == YSMAULT_DEMON
                    || this == RAGE_CAT
                    || this == RAGE_HOUND
                    || this == BLOOD_LEECH
                    || this == SLAG_WORM;
        }

        /**
         * Reads the entity type registered for this kind from FenteVo.CREATURES. Kind.of and every
         * kind() call depend on this value.
         */
        public EntityType<CreatureEntity> type() {
            return FenteVo.CREATURES.get(this);
        }

        /**
         * This is the reverse of type(), keyed by entity type. It stays empty until the first
         * Kind.of call.
         */
        static final Map<EntityType<?>, Kind> BY_TYPE = new HashMap<>();

        /**
         * Fills the lookup once, on the first call, and never refills it, so it must not be called
         * before every kind's type is in FenteVo.CREATURES. It returns null for a type that
         * does not come from this enum.
         */
        public static Kind of(EntityType<?> type) {
            if (BY_TYPE.isEmpty()) {
                for (Kind k : values()) BY_TYPE.put(k.type(), k);
            }
            return BY_TYPE.get(type);
        }
    }

    /**
     * Countdown of server AI steps until the next species trick. It starts at 40, so a new mob
     * waits two seconds at 20 steps a second before its first trick. After that, each branch of
     * customServerAiStep sets the next delay.
     */
    private int trick = 40;

    /**
     * kind() reads only the entity type, so it already works here. It does not need any field of
     * this class to be set.
     */
    public CreatureEntity(EntityType<? extends CreatureEntity> type, Level level) {
        super(type, level);
        if (kind().move == Move.FLY) {
            // Fliers get a turn limit of 20 degrees, and the true flag lets them hover in place.
            // Turning gravity off keeps them from sinking while idle.
            this.moveControl = new FlyingMoveControl(this, 20, true);
            this.setNoGravity(true);
        }
        // Hostile kinds drop 8 experience on death and all other kinds drop 2.
        this.xpReward = kind().temper == Temper.HOSTILE ? 8 : 2;
    }

    /**
     * Resolved through Kind.of on every call instead of being cached. Any type not built from the
     * enum gives null here.
     */
    public Kind kind() {
        return Kind.of(getType());
    }

    /**
     * Builds the attribute set registered for one kind. The 1.6 flying factor turns, for example,
     * a speed of 0.30 into 0.48. A damage of 0 on a peaceful kind is raised to 1 by the max call.
     */
    public static AttributeSupplier.Builder attributes(Kind k) {
        AttributeSupplier.Builder b = PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, k.health)
                .add(Attributes.MOVEMENT_SPEED, k.speed)
                // flying species move 1.6 times faster in the air than on foot
                .add(Attributes.FLYING_SPEED, k.speed * 1.6)
                .add(Attributes.ATTACK_DAMAGE, Math.max(1, k.damage))
                .add(Attributes.FOLLOW_RANGE, 24);
        // Armor values by kind: the tortoise gets 14, the golem 10, the crab 8 and the treant and
        // three machines 6. Every other kind has none.
        double armor = switch (k) {
            case MOSS_TORTOISE -> 14;
            case MOGO_TREANT, SPIDER_DRONE, THUNDERER, HUNTER_DRONE -> 6;
            case CRYSTAL_GOLEM -> 10;
            case DUNE_CRAB -> 8;
            default -> 0;
        };
        b.add(Attributes.ARMOR, armor);
        // Only the two heaviest walkers resist knockback, at 0.8; every other kind takes full
        // knockback.
        b.add(Attributes.KNOCKBACK_RESISTANCE, k == Kind.CRYSTAL_GOLEM || k == Kind.MOGO_TREANT ? 0.8 : 0.0);
        return b;
    }

    @Override
    protected net.minecraft.world.entity.ai.navigation.PathNavigation createNavigation(Level level) {
        // Walkers keep the default ground navigation. Fliers path through the air, cannot open
        // doors, and may float on water.
        if (kind().move != Move.FLY) return super.createNavigation(level);
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        return nav;
    }

    /**
     * A lower number means a higher goal priority, so floating at 0 and fleeing or fighting at 1
     * and 2 take over from wandering at 5 and looking around at 6 and 7.
     */
    @Override
    protected void registerGoals() {
        Kind k = kind();
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // temperament drives the base AI goals
        switch (k.temper) {
            // CALM kinds never attack. When hurt, they only flee at 1.4 times their speed.
            case CALM -> this.goalSelector.addGoal(1, new PanicGoal(this, 1.4));
            case SKITTISH -> {
                this.goalSelector.addGoal(1, new PanicGoal(this, 1.6));
                // Skittish kinds keep away from players within 8 blocks, at 1.2 speed when far and
                // 1.6 when close. A player who is sneaking is ignored, so sneaking lets one
                // approach them.
                this.goalSelector.addGoal(2, new AvoidEntityGoal<>(this, Player.class, 8f, 1.2, 1.6,
                        e -> !e.isShiftKeyDown()));
            }
            case NEUTRAL -> {
                // Neutral kinds have no goal that picks targets on sight. They fight only whoever
                // hurt them, and the true flag keeps them chasing a target they cannot see.
                this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.3, true));
                this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
            }
            case HOSTILE -> {
                this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false));
                this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
                // Hostile kinds also hunt the nearest player, but only one they can see. Unlike
                // neutral kinds, they give up on a target that is out of sight.
                this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
            }
        }
        // Fliers wander at full speed and walkers at 0.9, both avoiding water.
        this.goalSelector.addGoal(5, k.move == Move.FLY
                ? new WaterAvoidingRandomFlyingGoal(this, 1.0)
                : new WaterAvoidingRandomStrollGoal(this, 0.9));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean causeFallDamage(double fall, float mult, net.minecraft.world.damagesource.DamageSource src) {
        // fliers never take fall damage; ground species take it normally
        return kind().move == Move.FLY ? false : super.causeFallDamage(fall, mult, src);
    }

    @Override
    public boolean removeWhenFarAway(double dist) {
        // Only hostile kinds may despawn when far from players, and only when the superclass rule
        // allows it as well. Every other kind stays loaded.
        return kind().temper == Temper.HOSTILE && super.removeWhenFarAway(dist);
    }

    // ——— melee abilities ———

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // every strike plays a swing animation
        this.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
        // The swing above plays even on a miss. Species effects run only on a landed hit against a
        // living target. The hit result is returned unchanged either way.
        boolean hit = super.doHurtTarget(level, target);
        if (!hit || !(target instanceof LivingEntity t)) return hit;
        switch (kind()) {
            case CRYSTAL_LYNX, SPIDER_HATCHLING -> t.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 0), this);
            case SPIDER_DRONE -> {
                t.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 2), this);
                level.sendParticles(ParticleTypes.ITEM_SNOWBALL, t.getX(), t.getY() + 1, t.getZ(),
                        14, 0.3, 0.5, 0.3, 0.02);
            }
            case FEAR_SCORPION -> {
                t.addEffect(new MobEffectInstance(MobEffects.POISON, 60, 0), this);
                t.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), this);
            }
            case YSMAULT_DEMON -> { t.igniteForSeconds(3); }
            case SHADE -> t.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0), this);
            case BOLOVAX_BOAR, CRYSTAL_GOLEM -> {
                // knock the target away: the boar mostly sideways, the golem mostly upward
                var away = t.position().subtract(this.position()).multiply(1, 0, 1).normalize();
                if (kind() == Kind.BOLOVAX_BOAR) {
                    // The boar throws the target 1.1 blocks per tick sideways and 0.35 up. The
                    // golem below throws it 0.3 sideways and 0.75 up.
                    t.push(away.x * 1.1, 0.35, away.z * 1.1);
                } else {
                    t.push(away.x * 0.3, 0.75, away.z * 0.3);
                }
                if (t instanceof ServerPlayer p) {
                    // The server does not pass a player's changed motion to that player on its
                    // own. This packet sends the new velocity to their client, which applies the
                    // knockback.
                    p.connection.send(new net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket(p));
                }
            }
            case RAGE_CAT, RAGE_HOUND, SLAG_WORM -> t.igniteForSeconds(2);
            case BONE_CRAWLER -> t.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 0), this);
            case AVARICE_WRAITH -> {
                // theft: drain experience from a player and heal a little
                if (t instanceof net.minecraft.world.entity.player.Player p && p.totalExperience > 0) {
                    // Takes up to 10 experience points. For example, a player holding 4 points
                    // loses 4 and a player holding 25 loses 10. The 2-point heal below applies
                    // even when the target is not a player.
                    p.giveExperiencePoints(-Math.min(10, p.totalExperience));
                }
                this.heal(2f);
            }
            case SAND_SERPENT -> t.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0), this);
            // Heals by its own damage value, which is 3 for the leech.
            case BLOOD_LEECH -> this.heal(kind().damage);
            case HUNTER_DRONE -> {
                // drains ring charge from the struck player
                if (t instanceof ServerPlayer p && LanternPowers.spend(p, 8)) {
                    level.sendParticles(Corps.of(LanternPowers.ring(p)).dust,
                            p.getX(), p.getY() + 1, p.getZ(), 8, 0.3, 0.5, 0.3, 0);
                }
            }
            case FEAR_WRAITH -> {
                // terror: slowness and weakness
                t.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), this);
                t.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0), this);
            }
            case SHADOW_BEAST -> t.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0), this);
            default -> {}
        }
        return hit;
    }

    // ——— per-species tricks (low-frequency, cheap) ———

    @Override
    public void tick() {
        super.tick();
        // shades phase: invisible at distance, visible up close
        if (kind() == Kind.SHADE && level() instanceof ServerLevel level && tickCount % 5 == 0) {
            Player p = level.getNearestPlayer(this, 24);
            this.setInvisible(p == null || this.distanceTo(p) > 7f);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Counts down once per server AI step. Each branch below either keeps the default delay of
        // 20 set next or sets its own delay. A branch that returns early keeps the 20.
        if (--trick > 0) return;
        trick = 20;
        switch (kind()) {
            case HOPE_MOTH, HEARTWING, INDIGO_RAY, LANTERN_WISP, VOID_JELLY, OA_DRONE -> {
                // trail of corps-colored dust
                trick = 10;
                // HEARTWING has no case of its own, so its trail uses the VIOLET fallback.
                var corps = switch (kind()) {
                    case HOPE_MOTH -> Corps.BLUE;
                    case INDIGO_RAY -> Corps.INDIGO;
                    case LANTERN_WISP, OA_DRONE -> Corps.GREEN;
                    case VOID_JELLY -> Corps.ULTRAVIOLET;
                    default -> Corps.VIOLET;
                };
                // Every 10 steps, each of these kinds sends one dust particle just above its feet.
                level.sendParticles(corps.dust, getX(), getY() + 0.2, getZ(), 1, 0.2, 0.1, 0.2, 0);
            }
            case HOARD_BEETLE -> {
                // A beetle that is already holding something skips the search. With the delay of
                // 20 still in place, it checks again a second later.
                if (!getMainHandItem().isEmpty()) return;
                // Only the first glittering item found within 8 blocks of its box is handled. The
                // loop returns after that first item either way.
                for (var item : level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                        getBoundingBox().inflate(8), i -> glitters(i.getItem()))) {
                    if (distanceTo(item) < 1.6) {
                        // Items closer than 1.6 blocks are copied into the main hand, and the item
                        // entity is removed. A drop chance above 1 makes the hoard fall out on
                        // death.
                        setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND, item.getItem().copy());
                        setDropChance(net.minecraft.world.entity.EquipmentSlot.MAINHAND, 2.0f);
                        item.discard();
                        level.playSound(null, blockPosition(), SoundEvents.ITEM_PICKUP,
                                net.minecraft.sounds.SoundSource.NEUTRAL, 0.6f, 0.6f);
                    } else {
                        getNavigation().moveTo(item, 1.3);
                    }
                    // Once a target item is found, the beetle checks again every 5 steps, so it
                    // keeps steering toward the item until it picks it up.
                    trick = 5;
                    return;
                }
            }
            case LIFE_SPRITE -> { // regeneration aura for nearby players
                // The pulse comes every 100 steps but each buff lasts only 60 ticks. Players
                // within 4 blocks therefore get three seconds of regeneration in each five.
                trick = 100;
                for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(4))) {
                    p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 0), this);
                }
            }
            case THUNDERER -> { // ranged bolt ending in a small explosion that breaks no blocks
                LivingEntity t = getTarget();
                // The bolt needs a visible target between 4 and 22 blocks away. If there is none,
                // the delay stays at 20 and the check repeats a second later.
                if (t == null || distanceTo(t) < 4 || distanceTo(t) > 22 || !hasLineOfSight(t)) return;
                trick = 70;
                net.minecraft.world.phys.Vec3 from = getEyePosition();
                net.minecraft.world.phys.Vec3 to = t.position().add(0, 1, 0);
                // Traces 17 points from the eyes to one block above the target's feet. Each point
                // is jittered by up to a quarter block on x and y only.
                for (int s = 0; s <= 16; s++) {
                    var at = from.lerp(to, s / 16.0).add(
                            (random.nextDouble() - 0.5) * 0.5,
                            (random.nextDouble() - 0.5) * 0.5, 0);
                    level.sendParticles(Corps.YELLOW.dust, at.x, at.y, at.z, 2, 0.05, 0.05, 0.05, 0);
                }
                swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
                level.explode(this, to.x, to.y, to.z, 1.1f, false, Level.ExplosionInteraction.NONE);
                level.playSound(null, blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                        net.minecraft.sounds.SoundSource.HOSTILE, 0.4f, 2.0f);
            }
            default -> {}
        }
    }

    /**
     * Decides what the hoard beetle will pick up: ten gold, gem and golden item types. Every other
     * stack is ignored.
     */
    static boolean glitters(net.minecraft.world.item.ItemStack s) {
        return s.is(Items.GOLD_INGOT) || s.is(Items.GOLD_NUGGET) || s.is(Items.RAW_GOLD)
                || s.is(Items.DIAMOND) || s.is(Items.EMERALD) || s.is(Items.GOLD_BLOCK)
                || s.is(Items.AMETHYST_SHARD) || s.is(Items.GOLDEN_APPLE) || s.is(Items.GOLDEN_CARROT)
                || s.is(Items.CLOCK);
    }

    // ——— spawning ———

    static boolean canSpawn(EntityType<CreatureEntity> type, ServerLevelAccessor level, EntitySpawnReason reason,
                            BlockPos pos, net.minecraft.util.RandomSource random) {
        // Runs once per spawn attempt for a type registered from this enum. Kind.of fills its map
        // here if nothing has called it yet.
        Kind k = Kind.of(type);
        // Hostile kinds never spawn on peaceful difficulty. Every other kind ignores difficulty.
        if (k.temper == Temper.HOSTILE && level.getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL) {
            return false;
        }
        // Fliers may spawn at any position that passes the hostile check. Walkers need a solid
        // block directly below the spawn position.
        return k.move == Move.FLY || level.getBlockState(pos.below()).isSolid();
    }
}
