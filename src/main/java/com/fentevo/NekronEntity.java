/*
 * Runs a four-phase boss fight and the proximity trigger that starts it. Each server tick,
 * customServerAiStep derives the phase from the health fraction and announces each change. It then
 * picks the nearest player in range and fires one of three attacks whenever the shared cooldown
 * allows. raise spawns tagged minions into the risen list, and freed drains a last-phase boss when
 * such a minion is freed. die and remove tear down the boss bar and the minions, and die stamps
 * the static lastDefeated time that the static watch method checks before spawning a new boss at
 * the fixed point.
 */
package com.fentevo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Nekron, a four-phase boss with a boss bar.
 * Spawns at a fixed spot on Ryut when a non-Black corps player comes close,
 * unless he was defeated recently or is already nearby.
 */
public class NekronEntity extends Monster {

    /**
     * The bar's progress is set to the health fraction every AI tick. Viewers are added and
     * removed as players start and stop tracking the entity, and all viewers are cleared on death
     * or removal.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(getUUID(), Component.translatable("entity.fentevo.nekron").withStyle(ChatFormatting.GRAY), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Phases follow health thresholds in customServerAiStep: above 0.7 is P_SCYTHE, above 0.4 is
     * P_RISEN, above 0.15 is P_HEART, and the rest is P_LAST. For example, 500 of 1100 health is
     * about 0.45, which gives P_RISEN.
     */
    public static final int P_SCYTHE = 0, P_RISEN = 1, P_HEART = 2, P_LAST = 3;
    /**
     * Held in synched entity data, defined with 0 (P_SCYTHE) in defineSynchedData and read through
     * phase().
     */
    private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.defineId(NekronEntity.class, EntityDataSerializers.INT);

    public static final String RISEN_TAG = "fentevo_nekron_risen";
    /**
     * Each raised mob takes one random entry, which is appended to "nekron.fentevo.dead." to build
     * the translation key for its name.
     */
    private static final String[] DEAD = {"abin_sur", "tomar_re", "arkkis", "jack_chance", "ermey", "kreon"};

    /**
     * Damage multipliers used in the last phase. A hit of 20 becomes 7 at LAST_RESIST and 36 at
     * WHITE_BURN, and FREED removes 0.06 × 1100 = 66 health per freed minion.
     */
    public static final float LAST_RESIST = 0.35F;
    public static final float WHITE_BURN = 1.8F;
    public static final float FREED = 0.06F;

    /**
     * Minions raised by this boss. Dead ones are pruned before the size check, and the survivors
     * are discarded when the boss dies or is removed.
     */
    private final List<Mob> risen = new ArrayList<>();

    /**
     * This counter only counts down on ticks with a target. It is checked with a post-decrement,
     * so from 60 it blocks 60 ticks and then goes to -1. If no attack branch fires, it stays
     * negative and an attack is retried every tick.
     */
    private int cooldown = 60;
    /**
     * Starts at -1, so the first AI tick always counts as a phase change and announces phase 0.
     */
    private int shown = -1;

    public NekronEntity(EntityType<? extends NekronEntity> type, Level level) {
        super(type, level);
        this.xpReward = 1800;
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1100.0)
                .add(Attributes.ARMOR, 12.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.ATTACK_DAMAGE, 14.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.26);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PHASE, 0);
    }

    public int phase() { return this.entityData.get(PHASE); }

    private List<ServerPlayer> near(ServerLevel level, double r) {
        return level.getEntitiesOfClass(ServerPlayer.class, this.getBoundingBox().inflate(r),
                p -> p.isAlive() && !p.isSpectator() && !p.isCreative());
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // The phase is recomputed from current health on every tick, so healing above a threshold
        // moves it back to an earlier phase.
        float hp = this.getHealth() / this.getMaxHealth();
        this.entityData.set(PHASE, hp > .7f ? P_SCYTHE : hp > .4f ? P_RISEN : hp > .15f ? P_HEART : P_LAST);
        this.bossBar.setProgress(hp);
        int phase = phase();
        if (phase != shown) {
            shown = phase;
            say(level, "phase" + phase);
            title(level, "phase" + phase);
            level.sendParticles(Corps.BLACK.bigDust, getX(), getY() + 2, getZ(), 80, 1.5, 2, 1.5, 0);
            level.playSound(null, blockPosition(), SoundEvents.WITHER_AMBIENT, SoundSource.HOSTILE, 3, .5f);
            // Each change into any phase from P_RISEN upward raises four minions, on top of the
            // periodic raising further down.
            if (phase >= P_RISEN) raise(level, 4);
        }
        if (this.tickCount % 3 == 0)
            level.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 1.5, getZ(), 2, .4, 1, .4, 0);

        // Picks the closest eligible player inside the 48-block box. With none, movement,
        // targeting and attacks are all skipped this tick.
        ServerPlayer target = near(level, 48).stream().min((a, b) -> Double.compare(a.distanceToSqr(this), b.distanceToSqr(this))).orElse(null);
        if (target == null) return;
        this.setTarget(target);
        this.getLookControl().setLookAt(target, 30, 30);
        if (this.distanceTo(target) > 3) this.getNavigation().moveTo(target, 1.0);

        if (cooldown-- > 0) return;
        // Dead minions are pruned first, so the count below reflects only living ones.
        risen.removeIf(m -> !m.isAlive());
        // Raising does not reset the cooldown, so an attack can follow on the same tick. The group
        // can also reach five when four were raised at a phase change and two died.
        if (phase >= P_RISEN && risen.size() < 3 && this.tickCount % 4 == 0) {
            raise(level, 3);
        }
        // From P_HEART on, there is a 40% chance per ready tick to yank the target toward the
        // boss. The vector runs from target to boss, is scaled to 1.4, and gets a 0.4 upward push.
        if (phase >= P_HEART && random.nextFloat() < .4f) {
            Vec3 pull = position().subtract(target.position()).normalize().scale(1.4);
            target.push(pull.x, .4, pull.z);
            // The motion packet makes the player's client apply the push, since player movement is
            // driven by the client.
            target.connection.send(new ClientboundSetEntityMotionPacket(target));
            target.hurtServer(level, damageSources().mobAttack(this), 8);
            LanternPowers.spend(target, 60);
            target.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0), this);
            say(level, "heart");
            level.playSound(null, target.blockPosition(), SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 2, .5f);
            cooldown = 90;
        } else if (this.distanceTo(target) < 5) {
            this.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
            for (ServerPlayer p : near(level, 5)) {
                p.hurtServer(level, damageSources().mobAttack(this), 12);
                p.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 1), this);
            }
            level.playSound(null, blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 2, .5f);
            level.sendParticles(ParticleTypes.SWEEP_ATTACK, getX(), getY() + 1.4, getZ(), 6, 2, .3, 2, 0);
            cooldown = 35;
        } else if (this.hasLineOfSight(target)) {
            Vec3 from = this.getEyePosition(), to = target.getBoundingBox().getCenter();
            // Draws the beam as 17 points, with s/16 running from 0 to 1 inclusive, so both the
            // eye and the target centre get particles.
            for (int s = 0; s <= 16; s++) {
                Vec3 at = from.lerp(to, s / 16.0);
                level.sendParticles(Corps.BLACK.dust, at.x, at.y, at.z, 2, .05, .05, .05, 0);
            }
            target.hurtServer(level, damageSources().indirectMagic(this, this), 7);
            target.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 0), this);
            cooldown = 30;
        }
    }

    /**
     * Places each minion at a random angle about six blocks away, with the offsets truncated to
     * whole blocks, at the boss's own block height. The types alternate starting with a zombie, so
     * n = 3 gives zombie, skeleton, zombie. A failed spawn is skipped, not retried, so fewer than
     * n may appear.
     */
    private void raise(ServerLevel level, int n) {
        for (int i = 0; i < n; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            BlockPos at = blockPosition().offset((int) (Math.cos(a) * 6), 0, (int) (Math.sin(a) * 6));
            EntityType<? extends Mob> type = (i % 2 == 0) ? EntityTypes.ZOMBIE : EntityTypes.SKELETON;
            if (!(type.spawn(level, at, EntitySpawnReason.MOB_SUMMONED) instanceof Mob m)) continue;
            m.addTag(RISEN_TAG);
            m.setCustomName(Component.translatable("nekron.fentevo.risen", Component.translatable("nekron.fentevo.dead." + DEAD[random.nextInt(DEAD.length)])));
            for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                Item leather = switch (slot) {
                    case HEAD -> Items.LEATHER_HELMET;
                    case CHEST -> Items.LEATHER_CHESTPLATE;
                    case LEGS -> Items.LEATHER_LEGGINGS;
                    default -> Items.LEATHER_BOOTS;
                };
                ItemStack piece = new ItemStack(leather);
                piece.set(DataComponents.DYED_COLOR, new DyedItemColor(0x18181C));
                m.setItemSlot(slot, piece);
                // Drop chance 0 keeps the dyed leather set from dropping when the minion is
                // killed.
                m.setDropChance(slot, 0);
            }
            // Glowing lasts 2400 ticks with its particles hidden.
            m.addEffect(new MobEffectInstance(MobEffects.GLOWING, 2400, 0, false, false));
            level.sendParticles(Corps.BLACK.bigDust, m.getX(), m.getY() + 1, m.getZ(), 30, .4, .8, .4, 0);
            risen.add(m);
        }
    }

    /** A risen mob was freed: every nearby Nekron in his last phase loses a share of his max health. */
    static void freed(Mob risen) {
        // Only server levels are handled. Every boss within a box 64 blocks around the minion is
        // checked, and bosses outside P_LAST are left alone.
        if (!(risen.level() instanceof ServerLevel level)) return;
        for (NekronEntity n : level.getEntitiesOfClass(NekronEntity.class, risen.getBoundingBox().inflate(64))) {
            if (n.phase() != P_LAST) continue;
            n.setHealth(n.getHealth() - n.getMaxHealth() * FREED);
            level.sendParticles(Corps.WHITE.bigDust, risen.getX(), risen.getY() + 1, risen.getZ(), 30, .4, .8, .4, .1);
            n.say(level, "freed");
            // die is called directly with a magic source, so the defeat handling runs as soon as
            // the drain empties the health.
            if (n.getHealth() <= 0) n.die(level.damageSources().magic());
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (phase() == P_LAST) {
            // getEntity is the attacker that caused the damage, so a White player's projectile
            // also counts. Non-player sources and other corps get LAST_RESIST.
            boolean white = source.getEntity() instanceof Player p && CorpsPowers.corpsOf(p) == Corps.WHITE;
            amount *= white ? WHITE_BURN : LAST_RESIST; // White corps attackers hit harder in the last phase, all others are resisted
        }
        // The multiplier is applied before the base damage handling, so armor and other reductions
        // work on the scaled amount.
        return super.hurtServer(level, source, amount);
    }

    @Override
    public void die(DamageSource source) {
        // The base death handling runs first. The rest runs only on the server.
        super.die(source);
        if (!(level() instanceof ServerLevel level)) return;
        say(level, "defeat");
        title(level, "defeat");
        this.bossBar.removeAllPlayers();
        risen.forEach(Entity::discard);
        // Emits five shockwave rings, with radius 4, 10, 16, 22 and 28.
        for (int r = 4; r <= 30; r += 6)
            level.sendParticles(LanternParticles.shockwave(0xF2F6FF, r), getX(), getY(), getZ(), 1, 0, 0, 0, 0);
        level.sendParticles(Corps.WHITE.bigDust, getX(), getY() + 2, getZ(), 300, 3, 3, 3, .3);
        level.playSound(null, blockPosition(), SoundEvents.WITHER_DEATH, SoundSource.HOSTILE, 3, .6f);

        spawnAtLocation(level, new ItemStack(Items.NETHER_STAR, 2));
        spawnAtLocation(level, new ItemStack(Items.WITHER_ROSE, 8));
        spawnAtLocation(level, new ItemStack(FenteVo.NEKRON_SCYTHE));
        spawnAtLocation(level, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 2));
        spawnAtLocation(level, new ItemStack(Items.EXPERIENCE_BOTTLE, 64));
        // Rewards go to every player in a 96-block box with no alive, creative or spectator
        // filter, unlike near.
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class, this.getBoundingBox().inflate(96))) {
            Wardrobe.completeTrial(p, "nekron");
            Progression.addXp(p, 3500);
            RingVoice.say(p, Component.translatable("voice.fentevo.nekron_beaten"));
        }
        // Static and shared by all bosses, so one defeat blocks spawning near any player for 36000
        // ticks of game time.
        lastDefeated = level.getGameTime();
    }

    void say(ServerLevel level, String line) {
        Component text = Component.literal("[").append(Component.translatable("entity.fentevo.nekron")).append("] ").withColor(0x9A9AA6)
                .append(Component.translatable("nekron.fentevo." + line).withColor(0xE0E0E8));
        // Messages reach players within a 96-block sphere (squared distance below 9216), including
        // creative and spectator players, while title uses the filtered box from near.
        for (ServerPlayer p : level.players()) if (p.distanceToSqr(this) < 96 * 96) p.sendSystemMessage(text);
    }

    private void title(ServerLevel level, String key) {
        for (ServerPlayer p : near(level, 96)) {
            p.connection.send(new ClientboundSetTitlesAnimationPacket(8, 46, 16));
            p.connection.send(new ClientboundSetSubtitleTextPacket(Component.translatable("nekron.fentevo.title." + key).withColor(0xC8C8D4)));
            // An empty title is sent after the subtitle, because the client shows a subtitle only
            // when a title is set.
            p.connection.send(new ClientboundSetTitleTextPacket(Component.literal("")));
        }
    }

    @Override public void startSeenByPlayer(ServerPlayer player) { super.startSeenByPlayer(player); this.bossBar.addPlayer(player); }
    @Override public void stopSeenByPlayer(ServerPlayer player) { super.stopSeenByPlayer(player); this.bossBar.removePlayer(player); }
    @Override
    public void remove(Entity.RemovalReason reason) {
        super.remove(reason);
        this.bossBar.removeAllPlayers();
        // Living minions are discarded so they do not outlive an unloaded or removed boss.
        for (Mob m : risen) if (m.isAlive()) m.discard();
    }
    @Override public boolean removeWhenFarAway(double d) { return false; }

    // ---------------------------------------------------------- spawning

    private static long lastDefeated = -1_000_000;
    /** Where Nekron rises on Ryut. */
    public static final int RISE_X = 0, RISE_Z = -42;

    /**
     * Runs once every 20 ticks of the player. It ignores creative and spectator players and those
     * with no corps, and acts only within 16 blocks (squared distance 256) of the rise point,
     * which sits one block above the Ryut terrain height. Black corps players get a message every
     * 400 ticks instead of a spawn. The starting lastDefeated of -1,000,000 lets the first spawn
     * happen even at game time 0.
     */
    static void watch(ServerPlayer p) {
        if (p.tickCount % 20 != 0 || p.isCreative() || p.isSpectator()) return;
        Corps c = CorpsPowers.corpsOf(p);
        if (c == null) return;
        ServerLevel level = p.level();
        int gy = (int) Math.floor(PlanetChunkGenerator.height("ryut", RISE_X, RISE_Z)) + 1;
        BlockPos at = new BlockPos(RISE_X, gy, RISE_Z);
        if (p.blockPosition().distSqr(at) > 256) return;
        if (c == Corps.BLACK) {
            if (p.tickCount % 400 == 0) p.sendSystemMessage(Component.literal("[").append(Component.translatable("entity.fentevo.nekron")).append("] ").withColor(0x9A9AA6)
                    .append(Component.translatable("nekron.fentevo.servant").withColor(0xE0E0E8)));
            return;
        }
        // No respawn shortly after a defeat
        if (level.getGameTime() - lastDefeated < 36000L) return;
        // A boss already within a 160-block box of the player blocks a second spawn.
        if (!level.getEntitiesOfClass(NekronEntity.class, p.getBoundingBox().inflate(160)).isEmpty()) return;
        NekronEntity n = FenteVo.NEKRON.create(level, EntitySpawnReason.EVENT);
        if (n == null) return;
        // Centers the boss on the block, facing yaw 180.
        n.snapTo(at.getX() + .5, at.getY(), at.getZ() + .5, 180, 0);
        level.addFreshEntity(n);
        n.say(level, "intro");
        n.title(level, "intro");
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, at.getX() + .5, at.getY() + 1, at.getZ() + .5, 1, 0, 0, 0, 0);
        level.sendParticles(Corps.BLACK.bigDust, at.getX() + .5, at.getY() + 2, at.getZ() + .5, 200, 3, 3, 3, .2);
        level.playSound(null, at, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 4, .6f);
    }
}
