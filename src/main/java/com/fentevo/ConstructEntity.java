package com.fentevo;

import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * Shared carrier of a Construct: the fist or hammer strike, a shield in front
 * of the caster, the cage around a held foe, a dome, beam, sword, drill and
 * the other forms. The {@link Kind} picks the behavior.
 */
public class ConstructEntity extends Entity {
    /**
     * Stored by ordinal in KIND, so reordering these changes what each synced value means.
     */
    public enum Kind { FIST, HAMMER, SHIELD, CAGE, DOME, BEAM, SWORD, DRILL, JET, GATLING, CHAIN, PROP, HELIX }

    /** The shapes a {@link Kind#PROP} construct can take. */
    public enum Prop { SPIKE, HAND, RING, BEACON, SUN, CRYSTAL, STAFF, MAW, SAW, CLEAVER, SPEAR, SCYTHE }

    /** Entities already cut by this prop; each is hit only once. */
    private final java.util.Set<java.util.UUID> cut = new java.util.HashSet<>();

    /** True if this prop cuts everything it passes rather than striking once. */
    private boolean pierces() {
        // SAW and SPEAR cut each living thing they pass, once each, by UUID in cut. Every other
        // prop strikes once.
        return prop() == Prop.SAW || prop() == Prop.SPEAR;
    }

    /**
     * Each accessor below is synced to clients and needs a default in defineSynchedData.
     */
    private static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> CORPS =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> LIFETIME =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> SIZE =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> SIZE_Y =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<org.joml.Vector3fc> START =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.VECTOR3);
    private static final EntityDataAccessor<org.joml.Vector3fc> VELOCITY =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.VECTOR3);
    private static final EntityDataAccessor<Integer> OWNER_ID =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> TARGET_ID =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> IMPACT =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> HOLD =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> PROP =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> CORPS2 =
            SynchedEntityData.defineId(ConstructEntity.class, EntityDataSerializers.INT);

    /** The tick on which the hammer strikes. */
    public static final int HAMMER_SWING = 9;

    /**
     * owner and target are server-side UUIDs. OWNER_ID and TARGET_ID carry the network ids that
     * clients see.
     */
    private UUID owner;
    private UUID target;
    private float damage;
    /**
     * Set once a fist has hit; after that it neither moves nor hurts.
     */
    private boolean spent;

    public ConstructEntity(EntityType<? extends ConstructEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    private static ConstructEntity create(ServerPlayer player, Kind kind, Corps corps, int lifetime) {
        ConstructEntity c = new ConstructEntity(FenteVo.CONSTRUCT_ENTITY, player.level());
        c.entityData.set(KIND, kind.ordinal());
        c.entityData.set(CORPS, corps.ordinal());
        // The corps of the player's other ring, if two different rings are worn.
        Corps first = DualRings.first(player), second = DualRings.second(player);
        // Take the ring that is not the one casting. With rings (A, B) casting B, other is A.
        // CORPS2 stays -1 unless a second ring exists and differs, for example (A, A).
        Corps other = corps == first ? second : first;
        if (other != null && other != corps && second != null) c.entityData.set(CORPS2, other.ordinal());
        c.entityData.set(LIFETIME, lifetime);
        c.owner = player.getUUID();
        c.entityData.set(OWNER_ID, player.getId());
        c.setYRot(player.getYRot());
        c.setXRot(player.getXRot());
        return c;
    }

    /** A fist driven from the hand, flying where the eye looks. */
    public static void fist(ServerPlayer player, Corps corps, float damage) {
        ConstructEntity c = create(player, Kind.FIST, corps, 26);
        c.damage = damage;
        c.entityData.set(SIZE, 1.4f);
        net.minecraft.world.phys.Vec3 look = player.getLookAngle();
        c.start(player.getEyePosition().add(look.scale(1.2)).add(0, -0.5, 0));
        c.entityData.set(VELOCITY, look.scale(1.5).toVector3f());
        player.level().addFreshEntity(c);
    }

    /**
     * One fist of a volley: it waits at {@code at} for {@code hold} ticks, then
     * flies in a straight line toward {@code target}. One hit per fist.
     */
    public static void volley(ServerPlayer player, Corps corps, net.minecraft.world.phys.Vec3 at,
                              net.minecraft.world.phys.Vec3 target, float damage, int hold) {
        // Flies 22 ticks after its hold; at 1.6 per tick that is about 35 blocks.
        ConstructEntity c = create(player, Kind.FIST, corps, hold + 22);
        c.damage = damage;
        c.entityData.set(SIZE, 0.45f);
        c.entityData.set(HOLD, hold);
        c.start(at);
        net.minecraft.world.phys.Vec3 dir = target.subtract(at);
        c.entityData.set(VELOCITY,
                (dir.lengthSqr() < 1.0E-4 ? player.getLookAngle() : dir.normalize())
                        .scale(1.6).toVector3f());
        player.level().addFreshEntity(c);
    }
    /** Ticks the construct waits before it moves. */
    public int hold() { return this.entityData.get(HOLD); }

    /** A short-lived fist shown at the hand; it deals no damage itself. */
    public static void punch(ServerPlayer player, Corps corps) {
        ConstructEntity c = create(player, Kind.FIST, corps, 7);
        c.damage = 0;                       // visual only
        c.entityData.set(SIZE, 0.6f);
        net.minecraft.world.phys.Vec3 look = player.getLookAngle();
        c.start(player.getEyePosition().add(look.scale(0.9)).add(0, -0.35, 0));
        c.entityData.set(VELOCITY, look.scale(0.45).toVector3f());
        player.level().addFreshEntity(c);
    }

    /** A hammer that waits out the wind-up at the impact point, then strikes. */
    public static void hammer(ServerPlayer player, Corps corps, net.minecraft.world.phys.Vec3 impact, float damage) {
        // Strikes on tick 9 and lives 27 ticks, leaving 18 for the fade.
        ConstructEntity c = create(player, Kind.HAMMER, corps, HAMMER_SWING + 18);
        c.damage = damage;
        // Level pitch keeps the hammer upright whatever the caster's pitch.
        c.setXRot(0);
        c.start(impact);
        player.level().addFreshEntity(c);
    }

    /** A shield held in front of the caster for the given span. */
    public static void shield(ServerPlayer player, Corps corps, int duration) {
        ConstructEntity c = create(player, Kind.SHIELD, corps, duration);
        c.followOwner(player);
        player.level().addFreshEntity(c);
    }

    /** A cage pinning the target where it stood. */
    public static void cage(ServerPlayer player, Corps corps, net.minecraft.world.entity.Entity target, int duration) {
        ConstructEntity c = create(player, Kind.CAGE, corps, duration);
        c.target = target.getUUID();
        c.entityData.set(TARGET_ID, target.getId());
        // At least 1.2 wide. A target 0.6 wide gets a 1.4 cage, and one 1.8 tall gets a 2.4 cage.
        c.entityData.set(SIZE, Math.max(1.2f, target.getBbWidth() + 0.8f));
        c.entityData.set(SIZE_Y, target.getBbHeight() + 0.6f);
        c.start(target.position());
        player.level().addFreshEntity(c);
    }

    /** A beam between two points, reaching its full length. */
    public static void beam(ServerPlayer player, Corps corps, net.minecraft.world.phys.Vec3 from,
                            net.minecraft.world.phys.Vec3 to, float reach) {
        ConstructEntity c = create(player, Kind.BEAM, corps, 7);
        net.minecraft.world.phys.Vec3 d = to.subtract(from);
        double len = d.length();
        // The entity was made above but is only added below, so a beam shorter than 0.1 block
        // spawns nothing.
        if (len < 0.1) return;
        d = d.scale(1 / len);
        c.start(from);
        // Aim the shared yaw/pitch pipeline down the beam: rotateY then rotateX
        // turns the baked +Z toward this direction exactly.
        c.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        // Pitch is positive downward: a beam straight down (d.y = -1) gives asin(1), 90 degrees.
        // Straight along +Z gives yaw 0 and pitch 0; along -X gives yaw 90.
        c.setXRot((float) Math.toDegrees(Math.asin(-d.y)));
        // For a beam, SIZE carries the length and SIZE_Y the reach.
        c.entityData.set(SIZE, (float) len);
        c.entityData.set(SIZE_Y, reach);
        player.level().addFreshEntity(c);
    }

    /** Ticks of the sword's wind-up; the sweep sound plays on this tick. */
    public static final int SWORD_WINDUP = 4;
    /** The sword's sweep timing, in ticks. */
    public static final int SWORD_SWEEP = SWORD_WINDUP + 2;

    public static void sword(ServerPlayer player, Corps corps, float damage) {
        ConstructEntity c = create(player, Kind.SWORD, corps, 18);
        c.damage = damage;
        c.start(player.position().add(0, 1.15, 0));
        player.level().addFreshEntity(c);
    }

    /** Blocks the drill advances per tick. */
    public static final double DRILL_SPEED = 0.28;
    /** The radius of the bore. */
    public static final double DRILL_RADIUS = 2.6;

    /** The drill's lifetime in ticks. */
    public static final int DRILL_TIME = 80;

    public static void drill(ServerPlayer player, Corps corps) {
        // Over 80 ticks at 0.28 per tick the drill travels 22.4 blocks.
        ConstructEntity c = create(player, Kind.DRILL, corps, DRILL_TIME);
        net.minecraft.world.phys.Vec3 look = player.getLookAngle();
        c.damage = 6f;
        c.start(player.position().add(0, 1.9, 0).add(look.scale(2.2)));   // just ahead of the eye
        c.entityData.set(VELOCITY, look.scale(DRILL_SPEED).toVector3f());
        player.level().addFreshEntity(c);
    }

    /** A jet that stays with the caster for as long as it is channelled. */
    public static void jet(ServerPlayer player, Corps corps, int lifetime) {
        ConstructEntity c = create(player, Kind.JET, corps, lifetime);
        c.start(player.position());
        player.level().addFreshEntity(c);
    }

    /** A gatling that stays at the caster's eye for as long as it is channelled. */
    public static void gatling(ServerPlayer player, Corps corps, int lifetime) {
        ConstructEntity c = create(player, Kind.GATLING, corps, lifetime);
        c.start(player.getEyePosition());
        player.level().addFreshEntity(c);
    }

    /** A chain from the caster to the target, pulling it in by {@code pull} per tick. */
    public static void chain(ServerPlayer player, Corps corps, net.minecraft.world.entity.Entity target,
                             int lifetime, float pull) {
        ConstructEntity c = create(player, Kind.CHAIN, corps, lifetime);
        c.target = target.getUUID();
        c.entityData.set(TARGET_ID, target.getId());
        // For a chain, SIZE carries the pull in blocks per tick, not a size.
        c.entityData.set(SIZE, pull);
        c.start(target.position());
        player.level().addFreshEntity(c);
    }

    /**
     * A corps tool that appears at {@code at} and waits {@code delay} ticks;
     * from then it moves by {@code velocity} if one is given. If
     * {@code follow} is given, it stays on that entity instead. An edged prop
     * hurts every living thing it passes, once each; a blunt one strikes once
     * around itself at the arc.
     */
    public static ConstructEntity prop(ServerPlayer player, Corps corps, Prop prop, net.minecraft.world.phys.Vec3 at,
                                       float yaw, int delay, int lifetime, float size,
                                       net.minecraft.world.phys.Vec3 velocity, net.minecraft.world.entity.Entity follow,
                                       float damage) {
        // The visible span after the delay is lifetime; the whole life is delay plus lifetime.
        ConstructEntity c = create(player, Kind.PROP, corps, delay + lifetime);
        c.entityData.set(PROP, prop.ordinal());
        c.entityData.set(HOLD, delay);       // ticks before it moves and strikes
        c.entityData.set(SIZE, size);
        c.damage = damage;
        c.setYRot(yaw);
        c.start(at);
        if (velocity != null) c.entityData.set(VELOCITY, velocity.toVector3f());
        // A followed entity overrides velocity: each tick the prop is set on it.
        if (follow != null) {
            c.target = follow.getUUID();
            c.entityData.set(TARGET_ID, follow.getId());
        }
        player.level().addFreshEntity(c);
        return c;
    }

    public Prop prop() {
        // The clamp keeps a bad synced value from indexing past the enum; it maps to the nearest
        // end instead.
        return Prop.values()[Mth.clamp(this.entityData.get(PROP), 0, Prop.values().length - 1)];
    }

    /** A helix from one point to another; the end point is carried in the velocity slot. */
    public static void helix(ServerPlayer player, Corps corps, net.minecraft.world.phys.Vec3 from,
                             net.minecraft.world.phys.Vec3 to) {
        ConstructEntity c = create(player, Kind.HELIX, corps, 12);
        c.start(from);
        // For a helix this slot holds the absolute end point, not a per-tick step. Code reading
        // velocity() must not treat it as motion.
        c.entityData.set(VELOCITY, to.toVector3f());
        player.level().addFreshEntity(c);
    }

    /** A dome of the given radius held at a point for its lifetime. */
    public static void dome(ServerPlayer player, Corps corps, int lifetime, net.minecraft.world.phys.Vec3 roof,
                            float radius) {
        ConstructEntity c = create(player, Kind.DOME, corps, lifetime);
        c.entityData.set(SIZE, radius);
        c.start(roof);
        player.level().addFreshEntity(c);
    }

    /** A dome that follows one living entity, sized to it. */
    public static void bubble(ServerPlayer player, Corps corps, int lifetime, net.minecraft.world.entity.LivingEntity who) {
        ConstructEntity c = create(player, Kind.DOME, corps, lifetime);
        c.target = who.getUUID();
        c.entityData.set(TARGET_ID, who.getId());
        // A target 1.8 tall gets a radius of 1.8 times 0.65 plus 0.7, which is 1.87; the floor is
        // 1.4.
        c.entityData.set(SIZE, Math.max(1.4f, Math.max(who.getBbHeight(), who.getBbWidth()) * 0.65f + 0.7f));
        c.start(who.getBoundingBox().getCenter());
        player.level().addFreshEntity(c);
    }

    /**
     * True if a dome shelters {@code victim} from this hit: the victim and the
     * source are on different sides of its shell, or it is a fall inside a dome.
     */
    public static boolean shelters(net.minecraft.world.entity.LivingEntity victim,
                                   net.minecraft.world.damagesource.DamageSource src) {
        boolean fall = src.is(net.minecraft.tags.DamageTypeTags.IS_FALL);
        net.minecraft.world.entity.Entity strike = src.getDirectEntity();
        net.minecraft.world.phys.Vec3 origin = strike != null ? strike.getBoundingBox().getCenter() : src.getSourcePosition();
        // With no direct entity and no source position, there is nothing to place on either side
        // of a shell, so no dome can shelter.
        if (origin == null && !fall) return false;
        net.minecraft.world.phys.Vec3 t = victim.getBoundingBox().getCenter();
        var world = victim.level();
        // Only domes whose own box lies within 12 blocks of the victim's box are checked.
        for (ConstructEntity c : world.getEntitiesOfClass(ConstructEntity.class,
                victim.getBoundingBox().inflate(12), e -> e.kind() == Kind.DOME && !e.isRemoved())) {
            // Inside means within the dome's radius of its centre, a sphere test.
            boolean inRoof = t.distanceTo(c.position()) < c.size();
            // Fall damage has no origin, which is why the fall case is settled here before origin
            // is used. Any dome holding the victim stops the fall.
            if (fall) { if (inRoof) return true; continue; }     // a roof holds a fall
            // The victim is sheltered when exactly one of victim and origin is inside the shell.
            // If both are inside or both are outside, the hit goes through. A bubble centred on
            // the victim thus stops blows from outside it.
            if (inRoof != (origin.distanceTo(c.position()) < c.size())) return true;
        }
        return false;
    }

    /**
     * Moving kinds recompute their position each tick as START plus velocity times elapsed ticks,
     * so START must be set together with the position.
     */
    private void start(net.minecraft.world.phys.Vec3 pos) {
        this.setPos(pos);
        this.entityData.set(START, pos.toVector3f());
    }

    public net.minecraft.world.phys.Vec3 startPos() {
        return new net.minecraft.world.phys.Vec3(this.entityData.get(START));
    }

    public net.minecraft.world.phys.Vec3 velocity() {
        return new net.minecraft.world.phys.Vec3(this.entityData.get(VELOCITY));
    }

    public int ownerId() { return this.entityData.get(OWNER_ID); }

    public int targetId() { return this.entityData.get(TARGET_ID); }

    public int impactTick() { return this.entityData.get(IMPACT); }

    public Kind kind() {
        return Kind.values()[Mth.clamp(this.entityData.get(KIND), 0, Kind.values().length - 1)];
    }

    public Corps corps() {
        return Corps.values()[Mth.clamp(this.entityData.get(CORPS), 0, Corps.values().length - 1)];
    }

    /** The corps of the caster's other ring, or null if there is none. */
    public Corps clash() {
        int i = this.entityData.get(CORPS2);
        // -1, the default, means no second ring.
        return i < 0 ? null : Corps.values()[Mth.clamp(i, 0, Corps.values().length - 1)];
    }

    public int lifetime() {
        return this.entityData.get(LIFETIME);
    }

    public float size() {
        return this.entityData.get(SIZE);
    }

    public float sizeY() {
        return this.entityData.get(SIZE_Y);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // -1 in OWNER_ID, TARGET_ID, IMPACT and CORPS2 means none; readers test for a negative
        // value.
        builder.define(KIND, 0)
                .define(CORPS, 0)
                .define(LIFETIME, 100)
                .define(SIZE, 1.0f)
                .define(SIZE_Y, 1.0f)
                .define(START, new Vector3f())
                .define(VELOCITY, new Vector3f())
                .define(OWNER_ID, -1)
                .define(TARGET_ID, -1)
                .define(IMPACT, -1)
                .define(HOLD, 0)
                .define(PROP, 0)
                .define(CORPS2, -1);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level() instanceof ServerLevel level) {
            // Every early end sets LIFETIME to min(lifetime, tickCount + n). This only ever
            // shortens it, so the fade always ends here with particles.
            if (this.tickCount > this.lifetime()) {
                level.sendParticles(this.corps().dust, this.getX(), this.getY() + 0.5, this.getZ(),
                        20, 0.5, 0.5, 0.5, 0.0);
                level.sendParticles(LanternParticles.shard(this.corps().color),
                        this.getX(), this.getY() + 0.5, this.getZ(), 8, 0.4, 0.4, 0.4, 0.0);
                this.discard();
                return;
            }
            // The owner is found by UUID among online players, so it is null once that player is
            // offline.
            ServerPlayer owner = this.owner == null ? null : level.getServer().getPlayerList().getPlayer(this.owner);
            switch (this.kind()) {
                case FIST -> tickFist(level, owner);
                case HAMMER -> tickHammer(level, owner);
                case SHIELD -> tickShield(level, owner);
                case CAGE -> tickCage(level);
                case DOME -> tickDome(level);
                case SWORD -> tickSword(level, owner);
                case DRILL -> tickDrill(level, owner);
                case JET -> {
                    // Follows the owner while Jet is channelled; otherwise it expires shortly.
                    if (owner == null || !owner.isAlive()
                            || !CorpsConstructs.channelling(owner, "jet")) {
                        this.entityData.set(LIFETIME, Math.min(lifetime(), this.tickCount + 6));
                        return;
                    }
                    this.setPos(owner.position());
                    this.setYRot(owner.getYRot());
                    this.setXRot(owner.getXRot());
                }
                case GATLING -> {
                    // Stays at the owner's eye while Gatling is channelled; otherwise it expires shortly.
                    if (owner == null || !owner.isAlive()
                            || !CorpsConstructs.channelling(owner, "gatling")) {
                        this.entityData.set(LIFETIME, Math.min(lifetime(), this.tickCount + 3));
                        return;
                    }
                    this.setPos(owner.getEyePosition());
                }
                case CHAIN -> tickChain(level, owner);
                case PROP -> tickProp(level, owner);
                case HELIX -> { /* nothing to do on the server */ }
            }
        }
    }

    /** Pulls the target toward the owner; ends when it is close, gone or too far away. */
    private void tickChain(ServerLevel level, ServerPlayer owner) {
        var t = level.getEntity(this.targetId());
        // The chain ends within 2 ticks if the owner or target is gone, the target is in another
        // level, or the target is more than 40 blocks from the owner.
        if (owner == null || t == null || !t.isAlive() || t.level() != level
                || t.distanceTo(owner) > 40) { this.entityData.set(LIFETIME, Math.min(lifetime(), this.tickCount + 2)); return; }
        this.setPos(t.position());
        float pull = this.size();
        if (pull <= 0f) return;                                 // no pull: only holds the link
        net.minecraft.world.phys.Vec3 to = owner.position().subtract(t.position());
        // Within 2.4 blocks of the owner the pull stops and the chain ends 4 ticks later.
        if (to.length() < 2.4) { this.entityData.set(LIFETIME, Math.min(lifetime(), this.tickCount + 4)); return; }
        net.minecraft.world.phys.Vec3 v = to.normalize().scale(pull);
        // The vertical part is never below 0.05, so the target is never dragged downward.
        t.setDeltaMovement(v.x, Math.max(v.y, 0.05), v.z);
        // Clears the fall distance so that being pulled through the air causes no fall damage.
        t.resetFallDistance();
        t.needsSync = true;
        // A player's motion is driven by their own client, so it must be sent to them directly.
        if (t instanceof ServerPlayer sp) sp.connection.send(new net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket(sp));
        if (this.tickCount % 5 == 0)
            level.playSound(null, t.blockPosition(), net.minecraft.sounds.SoundEvents.CHAIN_STEP,
                    net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 0.7f);
    }

    /** A prop moves, then strikes once at the arc (blunt) or hurts each entity it passes (edged). */
    private void tickProp(ServerLevel level, ServerPlayer owner) {
        var t = this.targetId() >= 0 ? level.getEntity(this.targetId()) : null;
        if (t != null) this.setPos(t.position());
        else this.setPos(this.startPos().add(this.velocity().scale(Math.max(0, this.tickCount - this.hold()))));
        if (this.damage > 0 && this.pierces()) {
            if (this.tickCount < this.hold()) return;          // still waiting; nothing met yet
            // Passing owner as the excluded entity keeps the caster out of the hit; with no owner,
            // nobody is excluded.
            for (net.minecraft.world.entity.Entity e : level.getEntities(owner, this.getBoundingBox().inflate(0.9),
                    x -> x instanceof LivingEntity l && l.isAlive() && !cut.contains(l.getUUID())
                            && (owner == null || !Minions.isMinionOf(l, owner.getUUID())))) {
                // Recorded before the hurt, so an entity that survives is still never cut twice by
                // this prop.
                cut.add(e.getUUID());
                ((LivingEntity) e).hurtServer(level, source(level, owner), damage);
                e.needsSync = true;
                level.sendParticles(LanternParticles.shard(this.corps().color),
                        e.getX(), e.getY() + e.getBbHeight() / 2, e.getZ(), 6, 0.2, 0.2, 0.2, 0.0);
            }
            return;
        }
        // Blunt: one strike a few ticks after the hold, later for the
        // staff, cleaver and scythe.
        int arc = prop() == Prop.STAFF || prop() == Prop.CLEAVER ? 5
                : prop() == Prop.SCYTHE ? 6 : 2;
        // The strike lands on one tick only. With delay 10, a staff strikes on tick 15 and a
        // saw-less blunt prop on tick 12.
        if (this.tickCount != this.hold() + arc || damage <= 0) return;
        var src = source(level, owner);
        // Size 2 gives a radius of 2.2 across and 1.5 up and down; small props still reach 1.2.
        double r = Math.max(1.2, size() * 1.1);
        for (net.minecraft.world.entity.Entity e : level.getEntities(owner, this.getBoundingBox().inflate(r, 1.5, r),
                x -> x instanceof LivingEntity l && l.isAlive() && (owner == null
                        || !Minions.isMinionOf(l, owner.getUUID())))) {
            ((LivingEntity) e).hurtServer(level, src, damage);
            if (prop() == Prop.SPIKE) e.push(0, 0.55, 0);               // it drives up under
            e.needsSync = true;
        }
    }

    /** The sword follows the owner and makes one sweeping cleave in front of them. */
    private void tickSword(ServerLevel level, ServerPlayer owner) {
        if (owner == null || !owner.isAlive()) { this.discard(); return; }
        this.setPos(owner.position().add(0, 1.15, 0));
        this.setYRot(owner.getYRot());
        if (this.tickCount == SWORD_WINDUP)
            level.playSound(null, owner.blockPosition(), net.minecraft.sounds.SoundEvents.PLAYER_ATTACK_SWEEP,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.2f, 0.6f);
        // The cleave lands on tick 7 only; the sound plays on SWORD_WINDUP.
        if (this.tickCount != 7) return;
        net.minecraft.world.phys.Vec3 look = owner.getLookAngle().multiply(1, 0, 1).normalize();
        // Look turned 90 degrees about the vertical: a look of (0, 0, 1) gives a side of (1, 0,
        // 0).
        net.minecraft.world.phys.Vec3 side = new net.minecraft.world.phys.Vec3(look.z, 0, -look.x);
        double reach = 6.0;
        var src = source(level, owner);
        for (net.minecraft.world.entity.Entity e : level.getEntities(owner,
                owner.getBoundingBox().inflate(reach, 2.5, reach),
                x -> x instanceof LivingEntity l && l.isAlive() && !Minions.isMinionOf(l, owner.getUUID()))) {
            net.minecraft.world.phys.Vec3 to = e.position().subtract(owner.position()).multiply(1, 0, 1);
            // A dot product of at least 0.2 allows about 78 degrees either side of the look,
            // within 6 blocks across.
            if (to.length() > reach || to.normalize().dot(look) < 0.2) continue;
            ((LivingEntity) e).hurtServer(level, src, this.damage);
            net.minecraft.world.phys.Vec3 flung = side.scale(0.9).add(look.scale(0.6));
            e.push(flung.x, 0.35, flung.z);
            e.needsSync = true;
            level.sendParticles(LanternParticles.shard(this.corps().color),
                    e.getX(), e.getY() + e.getBbHeight() / 2, e.getZ(), 6, 0.2, 0.2, 0.2, 0.0);
        }
        // A crescent of particles along the sweep.
        for (int i = -6; i <= 6; i++) {
            // Steps of 0.22 radians from -6 to 6 span about 75 degrees each way at a radius of
            // 4.5.
            double a = i * 0.22;
            net.minecraft.world.phys.Vec3 p = owner.position().add(0, 1.1, 0)
                    .add(look.scale(Math.cos(a) * 4.5))
                    .add(side.scale(-Math.sin(a) * 4.5));
            level.sendParticles(this.corps().bigDust, p.x, p.y, p.z, 2, 0.1, 0.1, 0.1, 0.0);
        }
        level.playSound(null, owner.blockPosition(),
                net.minecraft.sounds.SoundEvents.TRIDENT_RIPTIDE_3.value(), net.minecraft.sounds.SoundSource.PLAYERS,
                0.8f, 1.4f);
    }

    /** The drill moves along its line, cutting a bore and hurting what stands in it. */
    private void tickDrill(ServerLevel level, ServerPlayer owner) {
        net.minecraft.world.phys.Vec3 v = this.velocity();
        net.minecraft.world.phys.Vec3 at = this.startPos().add(v.scale(this.tickCount));
        this.setPos(at);
        // The bore is cut at the tip, ahead of the body.
        net.minecraft.world.phys.Vec3 tip = at.add(v.normalize().scale(1.6));
        // Between bores the tip moves 0.56 blocks, well inside the 2.6 radius, so the bore is
        // continuous. Damage falls every 5 ticks.
        if (this.tickCount % 2 == 0) bore(level, owner, tip);
        if (this.tickCount % 4 == 0) {
            level.playSound(null, net.minecraft.core.BlockPos.containing(tip),
                    net.minecraft.sounds.SoundEvents.GRINDSTONE_USE, net.minecraft.sounds.SoundSource.PLAYERS,
                    0.9f, 0.6f + level.getRandom().nextFloat() * 0.2f);
            level.sendParticles(this.corps().dust, tip.x, tip.y, tip.z, 6, 0.9, 0.9, 0.9, 0.02);
        }
        if (this.tickCount % 5 == 0) {
            var src = source(level, owner);
            for (net.minecraft.world.entity.Entity e : level.getEntities(this,
                    new net.minecraft.world.phys.AABB(tip, tip).inflate(DRILL_RADIUS),
                    x -> x instanceof LivingEntity l && l.isAlive() && !l.getUUID().equals(this.owner))) {
                ((LivingEntity) e).hurtServer(level, src, this.damage);
                net.minecraft.world.phys.Vec3 push = v.normalize().scale(0.5);
                e.push(push.x, 0.2, push.z);
                e.needsSync = true;
            }
        }
    }

    /** Blocks the drill never breaks. */
    private static final java.util.Set<net.minecraft.world.level.block.Block> UNDRILLABLE =
            java.util.Set.of(net.minecraft.world.level.block.Blocks.BEDROCK,
                    net.minecraft.world.level.block.Blocks.END_PORTAL_FRAME,
                    net.minecraft.world.level.block.Blocks.REINFORCED_DEEPSLATE);

    /**
     * Breaks every breakable solid block within the radius of the tip,
     * dropping what a netherite pickaxe would, where the owner may build.
     */
    private void bore(ServerLevel level, ServerPlayer owner, net.minecraft.world.phys.Vec3 tip) {
        net.minecraft.core.BlockPos at = net.minecraft.core.BlockPos.containing(tip);
        // Scans a 7-block cube, radius 3 after rounding up, then keeps only blocks whose centres
        // lie inside the sphere.
        int r = (int) Math.ceil(DRILL_RADIUS);
        var pickaxe = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.NETHERITE_PICKAXE);
        for (var p : net.minecraft.core.BlockPos.betweenClosed(at.offset(-r, -r, -r), at.offset(r, r, r))) {
            if (net.minecraft.world.phys.Vec3.atCenterOf(p).distanceToSqr(tip) > DRILL_RADIUS * DRILL_RADIUS) continue;
            var state = level.getBlockState(p);
            if (state.isAir() || state.getBlock() instanceof net.minecraft.world.level.block.LiquidBlock
                    || state.getDestroySpeed(level, p) < 0) continue;          // open ground and the unbreakable keep their place
            // Without an owner there is no build-permission check.
            if (UNDRILLABLE.contains(state.getBlock()) || (owner != null && !level.mayInteract(owner, p))) continue;
            // betweenClosed hands out one reused mutable position, so a fixed copy is taken before
            // it is passed on.
            var pos = p.immutable();
            // Drops are rolled first, while the block entity is still in place, as if mined with a
            // netherite pickaxe. Then destroyBlock runs with drops off, so nothing drops twice.
            net.minecraft.world.level.block.Block.dropResources(state, level, pos,
                    level.getBlockEntity(pos), owner, pickaxe);
            level.destroyBlock(pos, false, owner);
        }
    }

    /** The owner's light damage, or plain magic when the owner is gone. */
    private net.minecraft.world.damagesource.DamageSource source(ServerLevel level, ServerPlayer owner) {
        return owner != null ? com.fentevo.CorpsLight.light(owner) : level.damageSources().magic();
    }

    private void tickFist(ServerLevel level, ServerPlayer owner) {
        // Damage 0, as with punch, means the fist never moves on the server and only sits out its
        // short life.
        if (this.spent || damage <= 0) return;                   // spent or harmless fists do not fly
        // t counts ticks since the hold ended; a fist with no hold flies from its first tick.
        int t = this.tickCount - this.hold();                    // a held fist waits at its start
        if (t < 0) return;
        if (t == 0)
            level.playSound(null, this.blockPosition(), SoundEvents.TRIDENT_RIPTIDE_1.value(),
                    SoundSource.PLAYERS, 0.5f, 1.8f);
        // The fist flies from its start: with speed 1.5 over a 26-tick life, a plain fist reaches
        // about 39 blocks.
        net.minecraft.world.phys.Vec3 next = this.startPos().add(this.velocity().scale(t));
        // If the next point is inside a solid block, the fist bursts there without moving into it.
        if (!level.getBlockState(net.minecraft.core.BlockPos.containing(next)).getCollisionShape(
                level, net.minecraft.core.BlockPos.containing(next)).isEmpty()) {
            impact(level, next);
            return;
        }
        this.setPos(next);
        // It hits the first living thing it meets, then returns, so a fist lands only once.
        for (net.minecraft.world.entity.Entity e : level.getEntities(this,
                this.getBoundingBox().inflate(0.9),
                x -> x instanceof LivingEntity l && l.isAlive() && !l.getUUID().equals(this.owner))) {
            LivingEntity l = (LivingEntity) e;
            var src = source(level, owner);
            l.hurtServer(level, src, this.damage);
            net.minecraft.world.phys.Vec3 hit = this.velocity().normalize();
            // The direction is the flight direction negated, which knocks the target along the
            // fist's path.
            l.knockback(2.2, -hit.x, -hit.z, src,
                    this.damage);
            impact(level, this.position());
            return;
        }
    }

    /** Where a fist hits a block or an entity: particles and sound, then it fades out. */
    private void impact(ServerLevel level, net.minecraft.world.phys.Vec3 at) {
        this.spent = true;
        this.entityData.set(IMPACT, this.tickCount);
        // The fade can outlast the original life: a fist hitting on tick 25 of 26 lives until tick
        // 33.
        this.entityData.set(LIFETIME, this.tickCount + 8);
        level.sendParticles(this.corps().bigDust, at.x, at.y, at.z, 40, 0.6, 0.6, 0.6, 0.0);
        level.sendParticles(LanternParticles.shard(this.corps().color), at.x, at.y, at.z, 10, 0.3, 0.3, 0.3, 0.0);
        level.sendParticles(LanternParticles.shockwave(this.corps().color, 2f), at.x, at.y, at.z, 1, 0.0, 0.0, 0.0, 0.0);
        level.playSound(null, net.minecraft.core.BlockPos.containing(at),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.6f, 1.5f);
    }

    /** An area blow at the swing: everything around the impact point is hurt and flung outward. */
    private void tickHammer(ServerLevel level, ServerPlayer owner) {
        // The blow falls only on HAMMER_SWING; every other tick does nothing on the server.
        if (this.tickCount != HAMMER_SWING) return;
        net.minecraft.world.phys.Vec3 at = this.position();
        var src = source(level, owner);
        for (net.minecraft.world.entity.Entity e : level.getEntities(this,
                new net.minecraft.world.phys.AABB(at, at).inflate(4, 2, 4),
                x -> x instanceof LivingEntity l && l.isAlive() && !l.getUUID().equals(this.owner))) {
            LivingEntity l = (LivingEntity) e;
            l.hurtServer(level, src, this.damage);
            // Flattened to the horizontal. An entity exactly at the centre normalizes to zero and
            // is only thrown upward.
            net.minecraft.world.phys.Vec3 away = e.position().subtract(at)
                    .multiply(1, 0, 1).normalize().scale(0.8);
            e.push(away.x, 0.9, away.z);
            e.needsSync = true;
        }
        // 48 angles times radii 1, 2.5 and 4 gives 144 particles in three rings.
        for (int i = 0; i < 48; i++) {
            double a = i * Math.PI * 2 / 48;
            for (double r = 1; r <= 4; r += 1.5)
                level.sendParticles(this.corps().bigDust, at.x + Math.cos(a) * r, at.y + 0.2,
                        at.z + Math.sin(a) * r, 1, 0.0, 0.05, 0.0, 0.0);
        }
        level.playSound(null, net.minecraft.core.BlockPos.containing(at),
                SoundEvents.MACE_SMASH_GROUND_HEAVY, SoundSource.PLAYERS, 1.2f, 0.8f);
    }

    /** The shield sits in front of the caster's eyes, turned where they look. */
    private void followOwner(ServerPlayer owner) {
        net.minecraft.world.phys.Vec3 look = owner.getLookAngle();
        this.setPos(owner.getEyePosition().add(look.scale(1.8)).add(0, -0.8, 0));
        this.setYRot(owner.getYRot());
        this.setXRot(owner.getXRot());
    }

    /**
     * Bash with the shield: anything alive in front of the caster is hurt and
     * thrown back. Costs 3 power; the shield stays up for the rest of its span.
     */
    public static void bash(ServerPlayer player) {
        ServerLevel level = player.level();
        ConstructEntity shield = level.getEntitiesOfClass(ConstructEntity.class,
                        player.getBoundingBox().inflate(6),
                        e -> e.kind() == Kind.SHIELD && e.ownerId() == player.getId() && !e.isRemoved())
                .stream().findFirst().orElse(null);
        // A bash is refused within 10 ticks of the last one; an IMPACT of -1 means never bashed.
        // This check comes before the power cost, so a refused bash costs nothing.
        if (shield == null || (shield.tickCount - shield.impactTick() < 10 && shield.impactTick() >= 0)) return;
        if (!LanternPowers.spend(player, 3)) return;
        shield.entityData.set(IMPACT, shield.tickCount);
        net.minecraft.world.phys.Vec3 look = player.getLookAngle();
        net.minecraft.world.phys.Vec3 eye = player.getEyePosition();
        double reach = 4.5;
        var src = CorpsLight.light(player);
        int hit = 0;
        for (net.minecraft.world.entity.Entity e : level.getEntities(player,
                player.getBoundingBox().inflate(reach),
                x -> x instanceof LivingEntity l && l.isAlive()
                        && !Minions.isMinionOf(l, player.getUUID()))) {
            net.minecraft.world.phys.Vec3 to = e.getBoundingBox().getCenter().subtract(eye);
            // A dot product of at least 0.5 is a 60-degree cone, measured from the eye to the
            // target's box centre.
            if (to.length() > reach || to.normalize().dot(look) < 0.5) continue;
            ((LivingEntity) e).hurtServer(level, src, 5f);
            net.minecraft.world.phys.Vec3 fling = look.multiply(1, 0, 1).normalize().scale(2.6);
            // Sets motion outright instead of adding to it, so the throw is the same whatever the
            // target was doing.
            e.setDeltaMovement(fling.x, 0.55, fling.z);
            e.needsSync = true;
            hit++;
        }
        net.minecraft.world.phys.Vec3 at = eye.add(look.scale(2.0));
        level.sendParticles(shield.corps().bigDust, at.x, at.y, at.z, 30, 0.8, 0.8, 0.8, 0.0);
        level.sendParticles(LanternParticles.shard(shield.corps().color), at.x, at.y, at.z, 12, 0.5, 0.5, 0.5, 0.0);
        level.playSound(null, player.blockPosition(), SoundEvents.SHIELD_BLOCK.value(), SoundSource.PLAYERS, 1.2f, 0.6f);
        if (hit > 0)
            level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_KNOCKBACK,
                    SoundSource.PLAYERS, 1.0f, 0.8f);
        LanternPowers.ringPose(player);
    }

    /** The shield destroys foreign projectiles and pushes hostiles away from the caster. */
    private void tickShield(ServerLevel level, ServerPlayer owner) {
        if (owner == null || !owner.isAlive()) { this.discard(); return; }
        this.followOwner(owner);
        var face = this.getBoundingBox().inflate(1.2);
        for (net.minecraft.world.entity.Entity e : level.getEntities(this, face,
                x -> x instanceof net.minecraft.world.entity.projectile.Projectile p && p.getOwner() != owner)) {
            level.sendParticles(this.corps().bigDust, e.getX(), e.getY(), e.getZ(), 12, 0.2, 0.2, 0.2, 0.0);
            level.playSound(null, e.blockPosition(), SoundEvents.SHIELD_BLOCK.value(), SoundSource.PLAYERS, 1.0f, 1.2f);
            e.discard();
        }
        // A foe pressing the caster comes off the shield, not through it.
        for (net.minecraft.world.entity.Entity e : level.getEntities(this, face,
                x -> x instanceof net.minecraft.world.entity.monster.Enemy && x instanceof LivingEntity)) {
            net.minecraft.world.phys.Vec3 away = e.position().subtract(owner.position())
                    .multiply(1, 0, 1).normalize().scale(0.6);
            e.push(away.x, 0.2, away.z);
            e.needsSync = true;
        }
    }

    /** The foe is held at the cage's position until the cage fades. */
    private void tickCage(ServerLevel level) {
        net.minecraft.world.entity.Entity t = this.target == null ? null : level.getEntity(this.target);
        if (t == null || !t.isAlive()) {
            this.entityData.set(LIFETIME, Math.min(lifetime(), this.tickCount + 6));
            return;
        }
        // Teleports only after a drift of more than 0.3, then zeroes motion each tick to hold the
        // target.
        if (t.position().distanceTo(this.position()) > 0.3)
            t.teleportTo(this.getX(), this.getY(), this.getZ());
        t.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        t.needsSync = true;
    }

    /** Pushes hostiles out to the rim and destroys foreign projectiles inside the dome. */
    private void tickDome(ServerLevel level) {
        if (this.target != null) {                // following a body; a plain dome holds still
            var who = level.getEntity(this.target);
            if (who == null || !who.isAlive()) { this.entityData.set(LIFETIME, Math.min(lifetime(), this.tickCount + 6)); return; }
            this.setPos(who.getBoundingBox().getCenter());
        }
        float r = this.size();
        net.minecraft.world.phys.Vec3 c = this.position();
        for (net.minecraft.world.entity.Entity e : level.getEntities(this,
                new net.minecraft.world.phys.AABB(c, c).inflate(r),
                x -> x instanceof net.minecraft.world.entity.monster.Enemy
                        || x instanceof net.minecraft.world.entity.projectile.Projectile)) {
            net.minecraft.world.phys.Vec3 d = e.position().subtract(c);
            // The box query is square; this narrows it to the sphere.
            if (d.length() > r) continue;
            if (e.getUUID().equals(this.target)) continue;     // the sheltered body itself is left alone
            if (e instanceof net.minecraft.world.entity.projectile.Projectile p
                    && p.getOwner() != null && p.getOwner().getUUID().equals(this.owner)) continue;   // the owner's projectiles pass
            if (e instanceof net.minecraft.world.entity.projectile.Projectile) {
                level.sendParticles(this.corps().bigDust, e.getX(), e.getY(), e.getZ(),
                        10, 0.2, 0.2, 0.2, 0.0);
                e.discard();
            } else {
                net.minecraft.world.phys.Vec3 out = d.multiply(1, 0, 1).normalize();
                // Set 0.3 beyond the rim at the entity's own height, then nudged outward.
                e.teleportTo(c.x + out.x * (r + 0.3), e.getY(), c.z + out.z * (r + 0.3));
                e.push(out.x * 0.5, 0.2, out.z * 0.5);
                e.needsSync = true;
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Every hit is refused, whatever the source.
        return false;    // constructs cannot be damaged
    }

    /**
     * Nothing is read back or written; no field or synced value is restored from a save.
     */
    @Override
    protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput output) {
    }
}
