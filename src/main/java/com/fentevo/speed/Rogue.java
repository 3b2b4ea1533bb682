/*
 * Spawns and drives hostile villain mobs that each hunt one player. check rolls a periodic chance
 * to call arrive, which places a rogue of a random Kind near the player and records that player as
 * its quarry. Each server tick, the rogue keeps a set range from its quarry and counts down a fire
 * timer that calls use. Only original rogues also count down a trick timer for their kind's stunt.
 * use is shared with the Gadget item, so rogue attacks and player shots use the same effects but
 * aim differently. On death a rogue drops its gadget and rewards a speedster killer, with a larger
 * reward the first time for each kind.
 */
package com.fentevo.speed;

import com.fentevo.FenteVo;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Flash villains that visit speedsters: Captain Cold (ice, freezes and
 * slows), Heat Wave (fire), the Weather Wizard (lightning from the sky),
 * the Mirror Master (mirror copies and blinding) and Captain Boomerang
 * (thrown blades). They arrive with a voice line and drop their gadget
 * when beaten.
 */
public class Rogue extends Monster {
    /**
     * Each Kind's id builds the voice-line translation keys and the "rogue:" unlock key, and its
     * colour tints that kind's beams, arcs and rings.
     */
    public enum Kind {
        COLD("captain_cold", 0xa6e4ff),
        HEAT("heat_wave", 0xff8a2a),
        WEATHER("weather_wizard", 0xf4f0a0),
        MIRROR("mirror_master", 0xdce6ff),
        BOOMERANG("captain_boomerang", 0xe8d2a0);

        public final String id;
        public final int color;
        Kind(String id, int color) { this.id = id; this.color = color; }
    }

    public final Kind kind;
    /**
     * The UUID of the hunted player. When it is null, tick falls back to the nearest player within
     * 32 blocks.
     */
    private UUID quarry;
    /**
     * fire and trick are tick countdowns, so a new rogue first shoots after 40 ticks and first
     * does its stunt after 100.
     */
    private int fire = 40;
    private int trick = 100;
    /**
     * Counts the server ticks this rogue has lived. Copies vanish after 200. Any rogue is removed
     * after 6000, or once its quarry is missing or dead, but only after a 40-tick grace.
     */
    private int life;
    /**
     * Marks mirror duplicates, which have 1 health, reload more slowly, never trick, vanish after
     * 200 ticks and drop nothing.
     */
    private boolean copy;

    public Rogue(EntityType<? extends Rogue> type, Level level, Kind kind) {
        super(type, level);
        this.kind = kind;
        // Together with removeWhenFarAway returning false, this stops natural despawning, so only
        // tick's own rules remove a rogue.
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 70)
                .add(Attributes.ATTACK_DAMAGE, 5)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FOLLOW_RANGE, 40)
                .add(Attributes.ARMOR, 4);
    }

    /** Server tick hook: level five and up, overworld only, a chance once a minute per player. */
    static void check(ServerPlayer p) {
        // tickCount % 1200 == 600 passes once per 1200 player ticks, at the halfway point of each
        // cycle. nextInt(5) == 0 then passes one time in five, so an eligible player sees a visit
        // roughly every fifth cycle.
        if (p.tickCount % 1200 != 600 || p.isCreative() || p.isSpectator() || SpeedRealm.in(p)
                || Speedster.data(p).level() < 5 || p.level().dimension() != Level.OVERWORLD
                || p.getRandom().nextInt(5) != 0) return;
        if (!p.level().getGameRules().get(FenteVo.ROGUE_VISITS)) return;
        // Any rogue within 96 blocks, copies included, blocks a new visit, so visits do not stack
        // around one player.
        if (!p.level().getEntitiesOfClass(Rogue.class, p.getBoundingBox().inflate(96)).isEmpty()) return;
        Kind[] all = Kind.values();
        arrive(p, all[p.getRandom().nextInt(all.length)]);
    }

    public static Rogue arrive(ServerPlayer p, Kind k) {
        ServerLevel level = p.level();
        // If create returns null, nothing spawns and the caller gets null.
        Rogue r = FenteVo.ROGUES.get(k).create(level, EntitySpawnReason.EVENT);
        if (r == null) return null;
        // Picks a random angle on a 16-block circle around the player; for example, an angle of 0
        // puts the rogue 16 blocks along +x.
        double a = p.getRandom().nextDouble() * Math.PI * 2;
        int x = (int) Math.floor(p.getX() + Math.cos(a) * 16);
        int z = (int) Math.floor(p.getZ() + Math.sin(a) * 16);
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // Uses the surface height unless it is 12 or more blocks from the player's Y. For example,
        // with the player at Y 20 under a surface at 70, the rogue is placed at Y 20. If that spot
        // collides, the next line falls back to the surface.
        r.snapTo(x + 0.5, Math.abs(y - p.getY()) < 12 ? y : p.getY(), z + 0.5, 0, 0);
        if (!level.noCollision(r)) r.snapTo(x + 0.5, y, z + 0.5, 0, 0);
        r.quarry = p.getUUID();
        r.setTarget(p);
        // The quarry and target are set before the entity is added, so the rogue hunts from its
        // first tick.
        level.addFreshEntity(r);
        SpeedVoice.say(p, Component.translatable("speed.fentevo.rogue." + k.id));
        return r;
    }

    @Override
    public void tick() {
        super.tick();
        // Only server-side, living rogues with AI run the hunting logic; clients only get the base
        // tick.
        if (!(level() instanceof ServerLevel level) || !isAlive() || isNoAi()) return;
        life++;
        if (copy && life > 200) {
            level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 1, getZ(), 12, 0.3, 0.6, 0.3, 0.02);
            discard();
            return;
        }
        // The quarry is looked up again every tick, so it is null when that player is not in this
        // level.
        Player q = quarry == null ? level.getNearestPlayer(this, 32) : level.getPlayerByUUID(quarry);
        if (q == null || !q.isAlive() || life > 6000) {
            // The 40-tick grace keeps a rogue spawned without a reachable player from vanishing
            // the instant it appears.
            if (life > 40) discard();
            return;
        }
        setTarget(q);
        double dist = distanceTo(q);
        getLookControl().setLookAt(q);
        // Sets a range band. Closer than 7 blocks, the rogue retreats 6 blocks straight away from
        // the player at speed 1.3. Beyond 14, it closes in. Between the two, it keeps its current
        // movement.
        if (dist < 7) {
            Vec3 away = position().subtract(q.position()).normalize();
            getNavigation().moveTo(getX() + away.x * 6, getY(), getZ() + away.z * 6, 1.3);
        } else if (dist > 14) {
            getNavigation().moveTo(q, 1.0);
        }
        // fire decreases every tick, even when out of range. Once it reaches zero, the rogue
        // shoots on the first tick the player is within 24 blocks and visible. Originals then
        // reload for 40 to 69 ticks and copies for 70 to 99.
        if (--fire <= 0 && dist < 24 && hasLineOfSight(q)) {
            use(level, this, q.position().add(0, 1, 0), kind, false);
            fire = (copy ? 70 : 40) + getRandom().nextInt(30);
        }
        // Copies skip this check before the decrement, so their trick timer never runs. Originals
        // repeat their stunt every 160 to 239 ticks.
        if (!copy && --trick <= 0) {
            trick(level, q);
            trick = 160 + getRandom().nextInt(80);
        }
    }

    /** A rogue's signature stunt. */
    private void trick(ServerLevel level, Player q) {
        switch (kind) {
            case WEATHER -> {
                // Pushes every other living entity within 8 blocks outward by 1.6 horizontally and
                // 0.6 upward. needsSync sends the new motion to clients, including the pushed
                // players.
                for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(8), l -> l != this)) {
                    Vec3 away = l.position().subtract(position()).normalize().scale(1.6);
                    l.push(away.x, 0.6, away.z);
                    l.needsSync = true;
                }
                SpeedEffect.spawn(level, SpeedEffect.RING, position().add(0, 1, 0),
                        new Vec3(0, 1, 0), 8f, kind.color, 12, 0, null);
                level.playSound(null, blockPosition(), SoundEvents.BREEZE_WIND_CHARGE_BURST.value(),
                        SoundSource.HOSTILE, 1.4f, 0.8f);
            }
            case MIRROR -> {
                // Spawns two 1-health copies 3 blocks to either side along x, sharing this rogue's
                // quarry. The original then teleports by an offset in [-5, 5) on x and z, keeping
                // its Y.
                for (int i = 0; i < 2; i++) {
                    Rogue c = FenteVo.ROGUES.get(Kind.MIRROR)
                            .create(level, EntitySpawnReason.MOB_SUMMONED);
                    if (c == null) continue;
                    c.copy = true;
                    c.quarry = quarry;
                    c.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1);
                    c.setHealth(1);
                    c.snapTo(getX() + (i == 0 ? 3 : -3), getY(), getZ(), getYRot(), 0);
                    level.addFreshEntity(c);
                }
                Vec3 to = position().add((getRandom().nextDouble() - 0.5) * 10, 0,
                        (getRandom().nextDouble() - 0.5) * 10);
                level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 1, getZ(),
                        20, 0.3, 0.6, 0.3, 0.02);
                teleportTo(to.x, getY(), to.z);
                level.playSound(null, blockPosition(), SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.HOSTILE, 1.2f, 1.4f);
            }
            // Every other kind fires a big shot instead, with damage multiplied by 1.6 and
            // stronger extra effects.
            default -> use(level, this, q.position().add(0, 1, 0), kind, true);
        }
    }

    /**
     * Fires a rogue weapon from a living source toward a point; used both by
     * the rogues themselves and by their gadgets.
     */
    static void use(ServerLevel level, LivingEntity by, Vec3 at, Kind k, boolean big) {
        // Shots start 0.6 blocks ahead of the eyes and 0.3 below them.
        Vec3 from = by.getEyePosition().add(by.getLookAngle().scale(0.6)).add(0, -0.3, 0);
        Vec3 dir = at.subtract(from).normalize();
        // What the shooter's view ray hits.
        HitResult hit = ProjectileUtil.getHitResultOnViewVector(
                by, e -> e != by && e instanceof LivingEntity, 24);
        // For a player, the shot ends at whatever the view ray hits, or 24 blocks along dir on a
        // miss.
        Vec3 end = hit.getType() == HitResult.Type.MISS ? from.add(dir.scale(24)) : hit.getLocation();
        if (!(by instanceof Player)) end = at; // mobs fire straight at the point
        LivingEntity target = hit instanceof EntityHitResult eh
                && eh.getEntity() instanceof LivingEntity l ? l : null;
        // For mobs, the view-ray result is dropped. The target becomes the last living entity, in
        // iteration order, found within 1.2 blocks of the aimed point.
        if (!(by instanceof Player)) {
            target = null;
            for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class,
                    new AABB(end, end).inflate(1.2), l -> l != by)) target = l;
        }
        DamageSource src = by instanceof Player pl
                ? level.damageSources().playerAttack(pl) : level.damageSources().mobAttack(by);
        // For example, a big cold shot deals 4 × 1.6 = 6.4 damage.
        float mult = big ? 1.6f : 1.0f;

        switch (k) {
            case COLD -> {
                beam(level, from, end, ParticleTypes.SNOWFLAKE, k.color);
                if (target != null) {
                    target.hurtServer(level, src, 4.0f * mult);
                    // Raises frozen ticks to at least 240 without shortening an existing freeze.
                    // Slowness lasts 60 ticks at amplifier 4 for big shots and 2 otherwise.
                    target.setTicksFrozen(Math.max(target.getTicksFrozen(), 240));
                    target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, big ? 4 : 2));
                    // A speedster that is hit loses a point of momentum.
                    if (target instanceof Player pl && Speedster.is(pl)) Speedster.spendMomentum(pl, 1f);
                }
                level.playSound(null, by.blockPosition(), SoundEvents.POWDER_SNOW_STEP, SoundSource.HOSTILE, 1.4f, 0.5f);
            }
            case HEAT -> {
                beam(level, from, end, ParticleTypes.FLAME, k.color);
                if (target != null) {
                    target.hurtServer(level, src, 4.0f * mult);
                    target.igniteForSeconds(big ? 8 : 5);
                }
                level.playSound(null, by.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 1.2f, 0.8f);
            }
            case WEATHER -> {
                // Lightning ignores the single target. A bolt is drawn from 16 blocks above, and
                // every living entity within 2 blocks of the end, except the shooter, takes 6
                // lightning damage, or 9.6 for a big strike.
                SpeedFx.arc(level, end.add(0, 16, 0), end, k.color, 1.4f, 8);
                for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class,
                        new AABB(end, end).inflate(2.0), l -> l != by)) {
                    l.hurtServer(level, level.damageSources().lightningBolt(), 6.0f * mult);
                }
                level.playSound(null, BlockPos.containing(end), SoundEvents.LIGHTNING_BOLT_IMPACT,
                        SoundSource.HOSTILE, 1.2f, 1.2f);
            }
            case MIRROR -> {
                beam(level, from, end, ParticleTypes.END_ROD, k.color);
                if (target != null) {
                    target.hurtServer(level, src, 3.0f * mult);
                    target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0));
                }
                level.playSound(null, by.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 1.2f, 1.6f);
            }
            case BOOMERANG -> {
                SpeedEffect.spawn(level, SpeedEffect.HELMET, from, end.subtract(from),
                        1.0f, k.color, 6, 0, null);
                // The blade is a HELMET effect flying along the shot, and it deals 5 damage, or 8
                // for a big throw.
                if (target != null) target.hurtServer(level, src, 5.0f * mult);
                // Big throws always explode; a player's throw sometimes does.
                if (big || (by instanceof Player && level.getRandom().nextInt(3) == 0)) {
                    // The explosion has power 1.4, starts no fire, and uses interaction NONE, so
                    // it breaks no blocks.
                    level.explode(by, end.x, end.y, end.z, 1.4f, false,
                            Level.ExplosionInteraction.NONE);
                }
                level.playSound(null, by.blockPosition(), SoundEvents.TRIDENT_THROW.value(),
                        SoundSource.HOSTILE, 1.2f, 1.4f);
            }
        }
    }

    private static void beam(ServerLevel level, Vec3 from, Vec3 to, ParticleOptions particle, int rgb) {
        Vec3 d = to.subtract(from);
        // Places 3 particles per block, with at least 4. For example, a 10-block beam gets 30
        // particles, from the start up to just short of the end.
        int n = (int) Math.max(4, d.length() * 3);
        for (int i = 0; i < n; i++) {
            Vec3 at = from.add(d.scale((double) i / n));
            level.sendParticles(particle, at.x, at.y, at.z, 1, 0.04, 0.04, 0.04, 0.005);
        }
        SpeedFx.arc(level, from, to, rgb, 0.5f, 4);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // super.die runs first. Copies stop here, so they drop no gadget and give no reward.
        if (!(level() instanceof ServerLevel level) || copy) return;
        // Drop the beaten rogue's gadget.
        spawnAtLocation(level, new ItemStack(FenteVo.GADGETS.get(kind)));
        if (source.getEntity() instanceof ServerPlayer p) {
            if (Speedster.is(p)) {
                SpeedData d = Speedster.data(p);
                // The first defeat of a kind adds the "rogue:<id>" unlock, one point and 400 XP.
                // Later defeats give 120 XP. Any player killer hears the defeat line, speedster or
                // not.
                boolean first = !d.unlocked().contains("rogue:" + kind.id);
                Speedster.save(p, first
                        ? d.withUnlock("rogue:" + kind.id).withPoints(1) : d);
                Speedster.addXp(p, first ? 400 : 120);
            }
            SpeedVoice.say(p, Component.translatable("speed.fentevo.rogue_beaten." + kind.id));
        }
    }

    @Override
    public boolean removeWhenFarAway(double distance) { return false; }

    /** A beaten rogue's weapon in your hand: click to fire. */
    public static class Gadget extends Item {
        private final Kind kind;

        public Gadget(Properties props, Kind kind) {
            super(props);
            this.kind = kind;
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            if (level instanceof ServerLevel server) {
                // Aims 24 blocks along the player's look, so use's direction and view ray point
                // the same way.
                Vec3 aim = player.getEyePosition().add(player.getLookAngle().scale(24));
                Kind k = kind;
                // Shift-use gives the mirror and weather gadgets a utility instead of a shot.
                if (k == Kind.MIRROR && player.isShiftKeyDown()) {
                    player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 200, 0));
                    // Nearby mobs targeting the player lose their target.
                    for (Mob m : server.getEntitiesOfClass(
                            Mob.class,
                            player.getBoundingBox().inflate(16),
                            m -> m.getTarget() == player)) m.setTarget(null);
                } else if (k == Kind.WEATHER && player.isShiftKeyDown()) {
                    // Toggles rain. Thunder can start only when rain turns on, with an even
                    // chance.
                    boolean rain = !server.isRaining();
                    server.getWeatherData().setRaining(rain);
                    server.getWeatherData().setThundering(rain && server.getRandom().nextBoolean());
                } else {
                    Rogue.use(server, player, aim, k, false);
                }
                // The cooldown applies to all three branches: 60 ticks for the weather gadget and
                // 20 for the others. On the client the item returns SUCCESS without acting.
                player.getCooldowns().addCooldown(player.getItemInHand(hand),
                        k == Kind.WEATHER ? 60 : 20);
            }
            return InteractionResult.SUCCESS;
        }
    }
}
