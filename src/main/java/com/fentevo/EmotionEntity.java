package com.fentevo;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A homeworld's Emotion.
 *
 * One per homeworld; it circles high over the corps plaza (the Butcher walks
 * the ground instead) and can only be hurt by damage that bypasses
 * invulnerability. A bearer of its corps who has finished its trial may merge
 * with it, after which it stays hidden for a while.
 */
public class EmotionEntity extends Mob {

    /**
     * Ties each Emotion to its corps, its homeworld and the trial needed to merge with it.
     */
    public enum Kind {
        ION     (Corps.GREEN,    Homeworld.OA,      "fear"),
        BUTCHER (Corps.RED,      Homeworld.YSMAULT, "blood_ocean"),
        ADARA   (Corps.BLUE,     Homeworld.ODYM,    "odym"),
        PREDATOR(Corps.VIOLET,   Homeworld.ZAMARON, "zamaron"),
        OPHIDIAN(Corps.ORANGE,   Homeworld.OKAARA,  "okaara"),
        PROSELYTE(Corps.INDIGO,  Homeworld.NOK,     "nok");

        public final Corps corps;
        public final Homeworld world;
        /** The trial a player must finish before merging with the Emotion. */
        public final String trial;
        Kind(Corps c, Homeworld w, String t) { corps = c; world = w; trial = t; }
        /**
         * Locale.ROOT keeps the lower-casing the same in every locale. The id feeds translation
         * keys and TOLD.
         */
        public String id() { return name().toLowerCase(Locale.ROOT); }
        public EntityType<EmotionEntity> type() { return FenteVo.EMOTIONS.get(this); }
        /** Only the Butcher walks the ground; the others fly over their plaza. */
        public boolean walks() { return this == BUTCHER; }

        /**
         * Returns the first match, or null for a homeworld without an Emotion.
         */
        public static Kind of(Homeworld w) {
            for (var k : values()) if (k.world == w) return k;
            return null;
        }
    }

    /** How high the Emotion flies over its plaza. */
    public static final double ALTITUDE = 42.0;
    /** Radius of its orbit around the plaza. */
    public static final double ORBIT = 40.0;

    /**
     * Keys are player UUID plus kind id, so each player hears each Emotion once. The set lives
     * only in memory.
     */
    private static final Set<String> TOLD = new HashSet<>();

    public final Kind kind;

    /**
     * No gravity and no physics, because tick places the entity directly each tick. Persistence
     * keeps it from despawning.
     */
    public EmotionEntity(EntityType<? extends EmotionEntity> type, Level level, Kind kind) {
        super(type, level);
        this.kind = kind;
        setNoGravity(true);
        noPhysics = true;     // it passes through blocks
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 500.0);
    }

    private BlockPos home() { return new BlockPos(0, HomeworldPeople.plazaY(kind.world), 0); }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        long now = sl.getGameTime();
        // Hidden while game time is before "away". Invisibility is written only when it changes.
        boolean gone = now < away;
        if (isInvisible() != gone) setInvisible(gone);
        // With AI off the Emotion freezes, but its visibility still follows "away".
        if (isNoAi()) return;

        // At 0.004 rad per tick one orbit takes about 1571 ticks, about 78 s. The ordinal staggers
        // the kinds around the circle. Height bobs ±6 blocks.
        double phase = now * 0.004 + kind.ordinal();
        var c = home();
        var at = new Vec3(Math.cos(phase) * ORBIT + 0.5,
                c.getY() + ALTITUDE + Math.sin(now * 0.01) * 6.0,
                Math.sin(phase) * ORBIT + 0.5);
        if (kind.walks()) {
            // Walkers circle more slowly on the ground, never lower than just below sea level.
            phase = now * 0.0025 + kind.ordinal();
            double bx = Math.cos(phase) * ORBIT + 0.5, bz = Math.sin(phase) * ORBIT + 0.5;
            // Example: over water whose floor lies below the sea, the walker stays at sea level
            // minus 1.
            double floor = Math.max(PlanetChunkGenerator.height(kind.world.id, bx, bz) + 1.0,
                PlanetChunkGenerator.sea(kind.world.id) - 1);
            at = new Vec3(bx, floor, bz);
        }
        var move = at.subtract(position());
        setPos(at);
        // Yaw is kept when barely moving; the threshold is 0.001 blocks.
        if (move.horizontalDistanceSqr() > 1e-6) {
            float yaw = (float) Math.toDegrees(Math.atan2(-move.x, move.z));
            setYRot(yaw); setYHeadRot(yaw); yBodyRot = yaw;
        }

        // At most one per world: if another of the same kind exists nearby, the older stays.
        if (tickCount % 100 == 0) {
            // The one with the lower entity id stays; any other of the same kind within 300 blocks
            // of the plaza discards itself.
            for (var e : sl.getEntitiesOfClass(EmotionEntity.class,
                new AABB(c).inflate(300), x -> x.kind == kind && x != this))
                if (e.getId() < getId()) { discard(); return; }
        }

        // Particles appear only while visible, every fourth tick.
        if (!gone && tickCount % 4 == 0)
            sl.sendParticles(kind.corps.dust, getX(), getY() + getBbHeight() / 2f, getZ(),
                3, getBbWidth(), getBbHeight() / 2f, getBbWidth(), 0);
    }

    /** Spawns the world's Emotion when a player near the plaza finds none there;
      *  otherwise the ring introduces it once to each nearby player. */
    static void watch(ServerPlayer p, Homeworld w) {
        // Runs once per 100 player ticks, on the tick where the count leaves 30.
        var kind = Kind.of(w); if (kind == null || p.tickCount % 100 != 30) return;
        var sl = p.level();
        var c = new BlockPos(0, HomeworldPeople.plazaY(w), 0);
        if (p.position().distanceTo(Vec3.atCenterOf(c)) > 96) return;
        // The search sees only loaded entities. If a second copy spawns anyway, the tick-time
        // check removes it.
        if (!sl.isPositionEntityTicking(c)) return;
        var here = sl.getEntitiesOfClass(EmotionEntity.class, new AABB(c).inflate(300),
            e -> e.kind == kind);
        if (here.isEmpty()) {
            var e = kind.type().create(sl, EntitySpawnReason.STRUCTURE);
            if (e == null) return;
            // This point lies on the orbit circle; the first tick moves the Emotion to its own
            // phase.
            e.snapTo(40.5, c.getY() + (kind.walks() ? 1.0 : ALTITUDE), 0.5, 0, 0);
            sl.addFreshEntity(e);
        } else if (p.distanceTo(here.getFirst()) < 60 && TOLD.add(p.getUUID() + kind.id()))
            RingVoice.say(p, Component.translatable("voice.fentevo.entity." + kind.id()));
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The main-hand check allows one interaction per click. A hidden Emotion cannot be used.
        if (hand != InteractionHand.MAIN_HAND || isInvisible()) return InteractionResult.PASS;
        if (!(player instanceof ServerPlayer p)) return InteractionResult.SUCCESS;
        var theirs = CorpsPowers.corpsOf(p);
        var key = "emotion.fentevo." + kind.id() + ".";
        // Checked in order: corps, trial, host state. A merge hides the Emotion for 1800 ticks,
        // which is 90 s.
        if (theirs != kind.corps) speak(p, key + "other");
        else if (!Wardrobe.trialDone(p, kind.trial)) speak(p, key + "unworthy");
        else if (EntityHost.of(p) != null || !EntityHost.ready(p)) speak(p, key + "rest");
        else { EntityHost.merge(p, this); away = level().getGameTime() + 1800; setInvisible(true); }
        return InteractionResult.SUCCESS;
    }

    void speak(ServerPlayer p, String key) {
        p.sendSystemMessage(Component.literal("[").append(getType().getDescription()).append("] ")
            .withColor(kind.corps.color).append(Component.translatable(key).withColor(0xE8F4FF)));
    }

    @Override
    public boolean hurtServer(ServerLevel sl, DamageSource src, float amt) {
        // Only damage tagged to bypass invulnerability reaches the health pool; anything else is
        // refused.
        return src.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && super.hurtServer(sl, src, amt);
    }
    @Override public boolean isPushable() { return false; }
    @Override public boolean removeWhenFarAway(double d) { return false; }
    @Override public boolean shouldRenderAtSqrDistance(double d) { return d < 256 * 256; }
    @Override protected void playStepSound(BlockPos p, BlockState s) {}

    // Game time until which the Emotion stays hidden after merging with a host.
    private long away;
    /**
     * Saving "away" keeps the hidden stretch across reloads. When it is missing it reads as 0,
     * which means visible.
     */
    @Override protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out); out.putLong("away", away);
    }
    @Override protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in); away = in.getLongOr("away", 0);
    }

    void chord(ServerPlayer p) {
        level().playSound(null, p.blockPosition(), SoundEvents.BEACON_POWER_SELECT,
            SoundSource.PLAYERS, 1.6f, 0.5f);
    }
}
