/*
 * Maps technique names to charge costs, works out which techniques a player may pick, keeps the
 * toggled and timed techniques running from tick(), and fires the chosen one from cast(). Both
 * select() and cast() check names against options(), and cast() falls back to the first option
 * when the saved choice is no longer allowed. Static maps keyed by UUID hold each caster's tornado
 * countdown, lap count and yaw, plus deadlines for frozen mobs and held projectiles. These maps
 * live only in memory and are shared by every caster on the server. Drains, countdowns, lap
 * counting and thawing only advance as often as tick() is called.
 */
package com.fentevo.speed;

import com.fentevo.FenteVo;
import com.fentevo.Minions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * All the speedster's techniques: which ones a player may choose, the per-tick
 * upkeep of the toggled ones, and {@link #cast} to fire the selected one.
 */
public final class Techniques {
    /**
     * Holds only static members and is never instantiated.
     */
    private Techniques() {
    }

    /** Charge cost per cast. */
    public static final Map<String, Integer> COST = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps this insertion order for iteration. These keys are the only names
        // cast() will fire: an unknown or empty name finds no cost, and cast() returns without
        // doing anything. Entries with a cost of 0 are handled in cast()'s first switch and never
        // reach the spend.
        COST.put("punches", 30);
        COST.put("lightning", 90);
        COST.put("tornado", 140);
        COST.put("steal", 120);
        COST.put("lend", 100);
        COST.put("imp", 250);
        COST.put("phase", 0);         // toggle
        COST.put("perception", 0);    // toggle
        COST.put("blur", 60);
        COST.put("read", 40);
        COST.put("helmet", 60);
        COST.put("vibrate", 80);
        COST.put("meditate", 50);
        COST.put("burst", 70);
        COST.put("formula_flight", 0); // toggle
        COST.put("drain", 110);
        COST.put("charged_bolt", 60);
        COST.put("clap", 90);
        COST.put("surge", 120);
        COST.put("snap", 130);
        COST.put("slow_time", 0);      // toggle: perception under another name
        COST.put("shatter", 150);      // aimed; refunded on a miss
        COST.put("phase_burst", 90);
        COST.put("rewind", 0);         // open the time portal
        // Free like rewind, and handled in the same first switch.
        COST.put("timewave", 0);
        // Unlike shatter, this charge is kept even when the aim finds no block within reach.
        COST.put("anchor", 20);        // toggle a time anchor on a block
        COST.put("remnant", 250);
        COST.put("quake", 140);
        COST.put("telekinesis", 100);
        COST.put("mindread", 80);
        COST.put("stop", 180);
        COST.put("freeze_motion", 60);
    }

    // -- server-side caster state ---------------------------------------------

    private static final Map<UUID, Integer> TORNADO = new HashMap<>();
    /**
     * Completed laps for each caster, capped at 5 by tick(). Every lightning or charged_bolt cast
     * clears the entry, and only charged_bolt reads it.
     */
    private static final Map<UUID, Integer> LAPS = new HashMap<>();
    /**
     * Holds the caster's tickCount as a stamp. tick() drops the entry once more than 200 ticks
     * have passed since that stamp.
     */
    private static final Map<UUID, Integer> IMP_READY = new HashMap<>();
    /** Yaw bookkeeping for counting laps toward the charged bolt. */
    private static final Map<UUID, Float> YAW = new HashMap<>();
    /**
     * Degrees turned since the last completed lap. Anything past 360 carries over into the next
     * lap.
     */
    private static final Map<UUID, Float> TURNED = new HashMap<>();

    /** Frozen mobs and the server tick at which they thaw. */
    private static final Map<UUID, Integer> STOPPED = new HashMap<>();
    /** Frozen projectiles and the server tick at which they fall again. */
    private static final Map<UUID, Integer> HUNG = new HashMap<>();

    /** The techniques this player can currently choose from. */
    public static List<String> options(Player p) {
        // The list is rebuilt on every call by reading skill flags in this fixed order. The order
        // is stable, so cast()'s fallback always picks the earliest unlocked technique.
        SpeedData d = Speedster.data(p);
        List<String> out = new ArrayList<>();
        if (d.has(SpeedSkill.PUNCHES)) out.add("punches");
        if (d.has(SpeedSkill.LIGHTNING)) out.add("lightning");
        if (d.has(SpeedSkill.TORNADO)) out.add("tornado");
        if (d.has(SpeedSkill.STEAL)) out.add("steal");
        if (d.has(SpeedSkill.LEND)) out.add("lend");
        if (d.has(SpeedSkill.IMP)) out.add("imp");
        if (d.has(SpeedSkill.PHASING)) out.add("phase");
        if (d.has(SpeedSkill.PERCEPTION)) out.add("perception");
        if (d.has(SpeedSkill.BLUR)) out.add("blur");
        if (d.has(SpeedSkill.MEMORY)) out.add("read");
        // One skill unlocks two entries: rewind opens the portal and timewave returns to the
        // present.
        if (d.has(SpeedSkill.REWIND)) { out.add("rewind"); out.add("timewave"); }
        if (d.has(SpeedSkill.ANCHOR)) out.add("anchor");
        if (d.has(SpeedSkill.REMNANT)) out.add("remnant");
        // Legacy signature techniques are added only if COST knows the name and the list doesn't
        // already hold it. Unknown names and duplicates are therefore dropped.
        for (String sig : d.legacyType().signature) {
            if (COST.containsKey(sig) && !out.contains(sig)) out.add(sig);
        }
        return out;
    }

    /** Select a technique, if the player has it. */
    public static void select(ServerPlayer p, String technique) {
        // Names that are unknown or locked are ignored silently, with no message to the player.
        if (!options(p).contains(technique)) return;
        // The choice is stored by saving the data returned from withSelected, and it is checked
        // again at cast time.
        Speedster.save(p, Speedster.data(p).withSelected(technique));
        p.sendOverlayMessage(Component.translatable("speed.fentevo.selected",
                Component.translatable("technique.fentevo." + technique)));
    }

    // -- per-tick upkeep: drains, duration caps, tornado, laps, pruning --------

    static void tick(ServerPlayer p, SpeedData d) {
        // frozen things keep their pose until their time is up
        if (!STOPPED.isEmpty() || !HUNG.isEmpty()) thaw(p.level());
        // thaw() above runs on every call made for any speedster, so frozen entries advance even
        // when this caster has nothing active.
        ServerLevel level = p.level();
        UUID id = p.getUUID();

        // phasing drains charge; running dry switches it off
        if (Speedster.has(p, Speedster.PHASING) && p.tickCount % 4 == 0
                && !Speedster.spend(p, 3 - Math.min(2, d.skill(SpeedSkill.PHASING) - 1))) {
            // The condition only tries to spend on every fourth tick. The cost is 3 minus min(2,
            // skill - 1): skill 1 pays 3, skill 2 pays 2, and skill 3 or higher pays 1. A failed
            // spend switches phasing off.
            toggle(p, Speedster.PHASING, false);
        }
        // perception drains charge, more when flash time can run; running dry ends it
        if (Speedster.has(p, Speedster.PERCEPTION)) {
            // When FlashTime says the world can be slowed, the drain is scaled by
            // FlashTime.factor. For example, a factor of 2 makes it 6 charge every 4 ticks.
            boolean going = FlashTime.possible(p);
            int drain = going ? 3 * FlashTime.factor(d) : 3;
            // On the three ticks with no spend, the else branches run, so flash time keeps ticking
            // between drains. When a spend fails, perception is switched off and neither branch
            // runs that tick.
            if (p.tickCount % 4 == 0 && !Speedster.spend(p, drain)) {
                toggle(p, Speedster.PERCEPTION, false);
            } else if (going) {
                FlashTime.tick(p, d);
            } else {
                // When flash time can't run, any hold this player has is given back, and he is
                // only kept at pace with boost(d) - 1.
                if (FlashTime.holds(p)) FlashTime.release(level.getServer());
                FlashTime.keepPace(p, FlashTime.boost(d) - 1);
            }
        }
        // release flash time once perception is off
        if (!Speedster.has(p, Speedster.PERCEPTION) && FlashTime.holds(p)) FlashTime.release(level.getServer());
        // Flight drains 2 charge every 4 ticks and switches off when a spend fails. While flight
        // is on, mayfly is forced back on whenever it is found false, and onUpdateAbilities pushes
        // the change to the client.
        if (Speedster.has(p, Speedster.FLYING)) {
            if (p.tickCount % 4 == 0 && !Speedster.spend(p, 2)) toggle(p, Speedster.FLYING, false);
            if (!p.getAbilities().mayfly) {
                p.getAbilities().mayfly = true;
                p.onUpdateAbilities();
            }
        }

        // tornado: count down, pulling in everything nearby while it lasts
        Integer t = TORNADO.get(id);
        // The value is the number of ticks left. A positive count is decremented and pulls once.
        // Zero is removed on the following call. A cast of N ticks therefore pulls exactly N
        // times, ending with the call that stores 0.
        if (t != null) {
            if (t <= 0) {
                TORNADO.remove(id);
            } else {
                TORNADO.put(id, t - 1);
                tornadoTick(p, level, d);
            }
        }

        // charged bolt: count full turns while he's really moving
        if (d.legacyType() == Legacy.CHARGE && Speedster.momentum(p) > 0.5f) {
            // Only CHARGE legacy counts laps, and only while momentum is above 0.5. wrapDegrees
            // folds each change into [-180, 180), so crossing the ±180 seam counts as a small
            // turn, and turns in either direction add up. For example, 10 degrees per tick
            // completes a lap after 36 ticks. YAW is only updated while he is moving, so after a
            // pause the first change is measured from the last moving yaw.
            float y = p.getYRot();
            float was = YAW.getOrDefault(id, y);
            YAW.put(id, y);
            float turned = TURNED.getOrDefault(id, 0f) + Math.abs(Mth.wrapDegrees(y - was));
            if (turned >= 360f) {
                turned -= 360f;
                // Laps stop at 5. Further full turns still show the message and play the sound
                // with a count of 5.
                int laps = Math.min(5, LAPS.getOrDefault(id, 0) + 1);
                LAPS.put(id, laps);
                p.sendOverlayMessage(Component.translatable("speed.fentevo.laps", laps));
                // The pitch rises 0.15 per lap, from 1.15 at one lap to 1.75 at five.
                level.playSound(null, p.blockPosition(), SoundEvents.BEACON_POWER_SELECT,
                        SoundSource.PLAYERS, 0.4f, 1.0f + laps * 0.15f);
            }
            TURNED.put(id, turned);
        }

        // imp readiness expires after 200 ticks
        if (IMP_READY.containsKey(id) && p.tickCount - IMP_READY.get(id) > 200) IMP_READY.remove(id);
    }

    /**
     * Sets the state bit and plays an on or off sound. It checks neither skills nor charge, so
     * callers must do that. Turning flight off removes mayfly and flying, except in creative or
     * spectator mode, where the game mode itself grants flight.
     */
    static void toggle(ServerPlayer p, int bit, boolean on) {
        Speedster.setState(p, bit, on);
        if (bit == Speedster.FLYING && !on && !p.isCreative() && !p.isSpectator()) {
            p.getAbilities().mayfly = false;
            p.getAbilities().flying = false;
            p.onUpdateAbilities();
        }
        p.level().playSound(null, p.blockPosition(),
                on ? SoundEvents.BEACON_ACTIVATE : SoundEvents.BEACON_DEACTIVATE,
                SoundSource.PLAYERS, 0.6f, 1.8f);
    }

    /** Toggle perception directly, if he has it and enough charge to start. */
    public static void flashTime(ServerPlayer p) {
        // Bypasses the selected technique. It needs the PERCEPTION skill and, only when turning
        // on, at least 20 charge. Nothing is spent here, because tick() drains the charge while
        // perception is on.
        if (!Speedster.data(p).has(SpeedSkill.PERCEPTION)) {
            SpeedVoice.say(p, Component.translatable("speed.fentevo.flash_time_need"));
            return;
        }
        boolean on = !Speedster.has(p, Speedster.PERCEPTION);
        if (on && Speedster.data(p).charge() < 20) {
            SpeedVoice.say(p, Component.translatable("speed.fentevo.no_charge"));
            return;
        }
        // The state bit is always flipped before the release, so tick() never sees perception on
        // while the hold is already released.
        toggle(p, Speedster.PERCEPTION, on);
        // letting it go hands the world back to its own pace
        if (!on && FlashTime.holds(p)) FlashTime.release(p.level().getServer());
    }

    // -- casting --------------------------------------------------------------

    /** Fire the selected technique, or the first available one. */
    public static void cast(ServerPlayer p) {
        // d is read before any spend, so branches that change charge afterwards re-read
        // Speedster.data(p) instead of using d.
        SpeedData d = Speedster.data(p);
        String t = d.selected();
        // options() rebuilds its list on each call. When the saved choice isn't allowed, the first
        // option is used, or the empty string when there are none. The empty string has no cost,
        // so the method returns on the next check.
        if (!options(p).contains(t)) t = options(p).isEmpty() ? "" : options(p).getFirst();
        Integer cost = COST.get(t);
        if (cost == null) return;
        ServerLevel level = p.level();

        // the free techniques first: toggles and time travel
        switch (t) {
            // Free to toggle. Keeping it on costs charge through tick().
            case "phase" -> { toggle(p, Speedster.PHASING, !Speedster.has(p, Speedster.PHASING)); return; }
            // slow_time and perception share the PERCEPTION bit, so either name flips the same
            // state. Unlike flashTime(), no minimum charge is checked here.
            case "perception", "slow_time" -> { toggle(p, Speedster.PERCEPTION, !Speedster.has(p, Speedster.PERCEPTION)); return; }
            case "formula_flight" -> {
                // Flight can only be toggled while the formula state is on. Otherwise the player
                // is told to say the formula.
                if (Speedster.has(p, Speedster.FORMULA_ON)) {
                    toggle(p, Speedster.FLYING, !Speedster.has(p, Speedster.FLYING));
                } else {
                    SpeedVoice.say(p, Component.translatable("speed.fentevo.say_formula"));
                }
                return;
            }
            // The checks run in priority order. A running rewind or a pending portal is ended
            // first, so casting again always cancels before any requirement is tested. Opening a
            // new portal needs momentum of at least 0.85, the TIME_TRAVEL game rule, no wave in
            // progress, and something to rewind.
            case "rewind" -> {
                // stop a running rewind, close a pending portal, or open one
                if (Speedster.has(p, Speedster.REWINDING)) {
                    Speedster.stopRewind(p);
                } else if (TimePortal.pending(p)) {
                    TimePortal.close(p, true);
                } else if (Speedster.momentum(p) < 0.85f) {
                    // only at full run
                    SpeedVoice.say(p, Component.translatable("speed.fentevo.rewind_run"));
                } else if (!level.getGameRules().get(FenteVo.TIME_TRAVEL)) {
                    SpeedVoice.say(p, Component.translatable("speed.fentevo.time_forbidden"));
                } else if (Chronicle.mode(level) == Chronicle.Mode.WAVE) {
                    SpeedVoice.say(p, Component.translatable("speed.fentevo.time_wave_busy"));
                } else if (!Chronicle.canRewind(level)) {
                    SpeedVoice.say(p, Component.translatable("speed.fentevo.rewind_nothing"));
                } else {
                    TimePortal.open(p);
                }
                return;
            }
            // Any running rewind is stopped first, whatever happens next. Beyond that, the cast
            // only acts in PAST mode. A pending portal closes, running faster than 0.6 momentum
            // opens the portal home, and casting at a slower pace starts the wave.
            case "timewave" -> {
                if (Speedster.has(p, Speedster.REWINDING)) Speedster.stopRewind(p);
                if (Chronicle.mode(level) != Chronicle.Mode.PAST) {
                    SpeedVoice.say(p, Component.translatable("speed.fentevo.time_already"));
                } else if (TimePortal.pending(p)) {
                    TimePortal.close(p, true);
                } else if (Speedster.momentum(p) > 0.6f) {
                    // running: open the portal home instead
                    TimePortal.openHome(p);
                } else {
                    Chronicle.beginWave(level);
                    level.playSound(null, p.blockPosition(),
                            SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 1.2f, 1.4f);
                    SpeedFx.burst(level, p.position().add(0, 1, 0), 0xFFD870, 60);
                    SpeedVoice.say(p, Component.translatable("speed.fentevo.time_wave"));
                }
                return;
            }
            default -> { }
        }

        // Paid techniques spend before acting. If spend returns false, nothing fires. Imp, helmet,
        // telekinesis and shatter give the cost back by raising charge when they miss.
        if (!Speedster.spend(p, cost)) {
            SpeedVoice.say(p, Component.translatable("speed.fentevo.no_charge"));
            return;
        }
        // Colour used by this caster's visual effects.
        int rgb = d.lightning();
        Vec3 eye = p.getEyePosition();
        Vec3 look = p.getLookAngle();
        switch (t) {
            case "punches" -> {
                // n = 5 + 2 × skill, and each target takes 1.6 × n damage. At skill 1, n = 7,
                // which gives 11.2 damage.
                int n = 5 + 2 * d.skill(SpeedSkill.PUNCHES);
                for (LivingEntity l : inFront(p, 4.5)) {
                    // Clearing invulnerability time lets the hit land even on a target that was
                    // damaged moments ago.
                    l.setInvulnerableTime(0);
                    l.hurtServer(level, level.damageSources().playerAttack(p), 1.6f * n);
                    // Knockback is 0.5 along the line from him to the target, plus a fixed 0.15
                    // upward push.
                    Vec3 away = l.position().subtract(p.position()).normalize().scale(0.5);
                    l.push(away.x, 0.15, away.z);
                    l.needsSync = true;
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT,
                            l.getX(), l.getY() + l.getBbHeight() / 2, l.getZ(), 12, 0.3, 0.3, 0.3, 0.2);
                }
                level.playSound(null, p.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
                        SoundSource.PLAYERS, 1f, 1.8f);
                SpeedEffect.spawn(level, SpeedEffect.FISTS, eye.add(0, -0.25, 0), look, 1f, rgb, 10, 0, null);
            }
            case "lightning", "charged_bolt" -> {
                // Both names clear stored laps, so a plain bolt throws them away. Damage is 7 + 3
                // × skill + 6 × laps + 6 × momentum. For example, skill 2, 3 laps and momentum 0.5
                // give 7 + 6 + 18 + 3 = 34.
                int laps = t.equals("charged_bolt") ? LAPS.getOrDefault(p.getUUID(), 0) : 0;
                LAPS.remove(p.getUUID());
                float dmg = 7 + 3 * d.skill(SpeedSkill.LIGHTNING) + 6 * laps
                        + 6f * Speedster.momentum(p);
                // aim returns the first entity or solid block within 40 blocks, or the end of the
                // ray. The strike lands at that point even when nothing is hit, and the charge
                // stays spent.
                HitResult hit = aim(p, 40);
                Vec3 to = hit.getLocation();
                SpeedFx.arc(level, eye.add(look.scale(0.5)).add(0, -0.3, 0), to, rgb, 1f + laps * 0.4f, 7);
                // The area is a cube around the strike point reaching 1.5 + 0.5 × laps blocks; at
                // 3 laps it reaches 3.0. Three or more laps also set targets on fire for 3
                // seconds.
                for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class,
                        new AABB(to, to).inflate(1.5 + laps * 0.5), l -> l != p && l.isAlive())) {
                    l.hurtServer(level, level.damageSources().lightningBolt(), dmg);
                    if (laps >= 3) l.igniteForSeconds(3);
                }
                level.playSound(null, BlockPos.containing(to), SoundEvents.LIGHTNING_BOLT_IMPACT,
                        SoundSource.PLAYERS, 1f + laps * 0.2f, 1.4f);
                SpeedEffect.spawn(level, SpeedEffect.RING, to, new Vec3(0, 1, 0),
                        2.5f + laps * 0.6f, rgb, 9, 0, null);
            }
            case "tornado" -> {
                // Lasts 40 + 20 × skill ticks, so skill 2 gives 80 ticks. Casting again overwrites
                // the countdown rather than adding to it.
                TORNADO.put(p.getUUID(), 40 + 20 * d.skill(SpeedSkill.TORNADO));
                SpeedEffect.spawn(level, SpeedEffect.FUNNEL, p.position(), new Vec3(0, 1, 0),
                        d.skill(SpeedSkill.TORNADO), rgb, 40 + 20 * d.skill(SpeedSkill.TORNADO), 0, p);
                level.playSound(null, p.blockPosition(), SoundEvents.BREEZE_WIND_CHARGE_BURST.value(),
                        SoundSource.PLAYERS, 1.4f, 0.7f);
            }
            case "steal", "drain" -> {
                // slow every non-player nearby and take charge for each one
                int took = 0;
                // Steal reaches 10 blocks and slows for 160 ticks, and it also weakens. Drain
                // reaches 8 blocks and slows for 80 ticks. Both use slowness amplifier 5. Players
                // are never affected.
                for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class,
                        p.getBoundingBox().inflate(t.equals("drain") ? 8 : 10),
                        l -> l != p && l.isAlive() && !(l instanceof Player))) {
                    l.addEffect(new MobEffectInstance(MobEffects.SLOWNESS,
                            t.equals("drain") ? 80 : 160, 5), p);
                    if (t.equals("steal")) l.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 160, 1), p);
                    l.setDeltaMovement(Vec3.ZERO);
                    SpeedFx.arc(level, l.position().add(0, l.getBbHeight() / 2, 0),
                            p.position().add(0, 1, 0), rgb, 0.6f, 6);
                    took++;
                }
                // Each target gives back 40 charge, read fresh because the spend changed it. For
                // example, 3 targets give +120 charge and Speed amplifier 3. Steal costs 120, so
                // it needs 3 targets to break even.
                Speedster.save(p, Speedster.data(p).withCharge(Speedster.data(p).charge() + took * 40));
                if (took > 0) p.addEffect(new MobEffectInstance(MobEffects.SPEED, 200, Math.min(4, took)));
                level.playSound(null, p.blockPosition(), SoundEvents.BEACON_DEACTIVATE,
                        SoundSource.PLAYERS, 1f, 0.6f);
            }
            case "lend" -> {
                // Every other player within 12 blocks gets Speed amplifier 3 and Haste amplifier 1
                // for 800 ticks. The caster gets nothing.
                for (Player o : level.getEntitiesOfClass(Player.class,
                        p.getBoundingBox().inflate(12), o -> o != p)) {
                    o.addEffect(new MobEffectInstance(MobEffects.SPEED, 800, 3), p);
                    o.addEffect(new MobEffectInstance(MobEffects.HASTE, 800, 1), p);
                    SpeedFx.arc(level, p.position().add(0, 1, 0), o.position().add(0, 1, 0), rgb, 0.6f, 8);
                }
                level.playSound(null, p.blockPosition(), SoundEvents.BEACON_POWER_SELECT,
                        SoundSource.PLAYERS, 1f, 1.6f);
            }
            case "imp" -> {
                float m = Speedster.momentum(p);
                // Below 0.7 momentum the cost is refunded and the method returns before the final
                // xp award.
                if (m < 0.7f) {
                    Speedster.save(p, Speedster.data(p).withCharge(Speedster.data(p).charge() + cost));
                    SpeedVoice.say(p, Component.translatable("speed.fentevo.imp_need_speed"));
                    return;
                }
                Vec3 at = eye.add(look.scale(2.5));
                for (LivingEntity l : inFront(p, 5)) {
                    // Damage is 24 + 30 × momentum, which is 54 at full momentum. The fling is 4 ×
                    // momentum along his look direction, with a fixed upward push of 1.0.
                    l.hurtServer(level, level.damageSources().playerAttack(p), 24 + 30 * m);
                    Vec3 fling = look.scale(4f * m);
                    l.push(fling.x, 1.0, fling.z);
                    l.needsSync = true;
                }
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION_EMITTER,
                        at.x, at.y, at.z, 1, 0, 0, 0, 0);
                SpeedEffect.spawn(level, SpeedEffect.DOME, at, new Vec3(0, 1, 0), 5 + 3 * m, rgb, 16, 0, null);
                SpeedFx.burst(level, at, rgb, 80);
                level.playSound(null, BlockPos.containing(at), SoundEvents.GENERIC_EXPLODE.value(),
                        SoundSource.PLAYERS, 1.4f, 0.6f);
                // The blow uses up momentum, so another imp needs him to build speed again.
                Speedster.spendMomentum(p, 1f);
            }
            case "blur" -> {
                // harvest ripe crops around him and replant them
                int got = 0;
                // Scans a box of 17 × 5 × 17 blocks around his feet. Only crops at their maximum
                // age are harvested: their drops are spawned and the block is reset to age 0.
                for (BlockPos b : BlockPos.betweenClosed(
                        p.blockPosition().offset(-8, -2, -8), p.blockPosition().offset(8, 2, 8))) {
                    BlockState st = level.getBlockState(b);
                    if (st.getBlock() instanceof net.minecraft.world.level.block.CropBlock crop
                            && crop.isMaxAge(st)) {
                        net.minecraft.world.level.block.Block.dropResources(st, level, b);
                        level.setBlockAndUpdate(b, crop.getStateForAge(0));
                        got++;
                    }
                }
                if (got > 0) SpeedFx.burst(level, p.position().add(0, 1, 0), rgb, 30);
                // Haste amplifier 1 + skill for 600 ticks is given even when no crops were found.
                p.addEffect(new MobEffectInstance(MobEffects.HASTE, 600, 1 + d.skill(SpeedSkill.BLUR)));
            }
            case "read" -> {
                int shelves = 0;
                // Counts bookshelves in a box of 13 × 6 × 13 blocks.
                for (BlockPos b : BlockPos.betweenClosed(
                        p.blockPosition().offset(-6, -2, -6), p.blockPosition().offset(6, 3, 6))) {
                    if (level.getBlockState(b).is(Blocks.BOOKSHELF)) shelves++;
                }
                // With no shelves the method returns early, the spent charge is kept, and no xp is
                // awarded.
                if (shelves == 0) {
                    SpeedVoice.say(p, Component.translatable("speed.fentevo.no_books"));
                    return;
                }
                // Vanilla xp is min(60, 3 × shelves) and speed xp is min(80, 4 × shelves). With 20
                // shelves, both caps are reached at 60 and 80.
                p.giveExperiencePoints(Math.min(60, shelves * 3));
                Speedster.addXp(p, Math.min(80, shelves * 4));
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.ENCHANT,
                        p.getX(), p.getY() + 1.5, p.getZ(), 60, 1.5, 1.0, 1.5, 0.5);
            }
            case "helmet" -> {
                // chain from enemy to enemy, nearest first; refund if none
                LivingEntity from = null;
                Vec3 at = eye;
                int hop = 0;
                // Chains through up to 4 Enemy mobs within 14 blocks, closest first. Each segment
                // starts where the previous one ended and is delayed 5 ticks more than the last:
                // 0, 5, 10 and 15. Every link deals 7 damage.
                for (LivingEntity l : nearest(p, 14, 4)) {
                    Vec3 next = l.getBoundingBox().getCenter();
                    SpeedEffect.spawn(level, SpeedEffect.HELMET, at, next.subtract(at), 1f,
                            0xC8C8D0, 5, hop++ * 5, null);
                    l.hurtServer(level, level.damageSources().playerAttack(p), 7f);
                    at = l.getBoundingBox().getCenter();
                    from = l;
                }
                level.playSound(null, p.blockPosition(), SoundEvents.ANVIL_LAND,
                        SoundSource.PLAYERS, 0.6f, 2f);
                // from only records whether any target was found. When none was, the cost is
                // refunded.
                if (from == null) Speedster.save(p, Speedster.data(p).withCharge(Speedster.data(p).charge() + cost));
            }
            case "vibrate" -> {
                // mobs hunting him lose their target; he turns invisible
                for (Mob m : level.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(20),
                        m -> m.getTarget() == p)) {
                    m.setTarget(null);
                }
                p.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 200, 0, false, false));
                level.playSound(null, p.blockPosition(), SoundEvents.BEEHIVE_WORK,
                        SoundSource.PLAYERS, 1f, 2f);
            }
            case "meditate" -> {
                // reveal everything nearby, regenerate and recharge
                for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class,
                        p.getBoundingBox().inflate(48), l -> l != p && l.isAlive())) {
                    l.addEffect(new MobEffectInstance(MobEffects.GLOWING, 400, 0), p);
                }
                p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, 1));
                Speedster.save(p, Speedster.data(p).withCharge(Speedster.data(p).charge() + 200));
                SpeedVoice.say(p, Component.translatable("speed.fentevo.meditate"));
                SpeedEffect.spawn(level, SpeedEffect.RING, p.position().add(0, 0.2, 0),
                        new Vec3(0, 1, 0), 40f, 0xFFE89A, 40, 0, null);
                SpeedEffect.spawn(level, SpeedEffect.RING, p.position().add(0, 0.2, 0),
                        new Vec3(0, 1, 0), 26f, rgb, 30, 6, null);
            }

            // dash up to 14 blocks ahead, hurting everything along the way;
            // phase_burst passes through walls
            case "burst", "phase_burst" -> {
                // The direction is flattened to horizontal. Vec3.normalize returns zero for a
                // near-zero vector, so looking straight up or down leaves end at start.
                boolean through = t.equals("phase_burst");
                Vec3 dir = new Vec3(look.x, 0, look.z).normalize();
                Vec3 start = p.position();
                Vec3 end = start;
                // Walks forward in 1-block steps. Burst stops before the first step where his box
                // would collide. Phase_burst takes all 14 steps.
                for (int i = 1; i <= 14; i++) {
                    Vec3 next = start.add(dir.scale(i));
                    if (through || level.noCollision(p,
                            p.getBoundingBox().move(next.subtract(p.position())))) {
                        end = next;
                    } else {
                        break;
                    }
                }
                // Everything within 1 block of the swept box from start to end takes 8 damage.
                for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class,
                        new AABB(start, end).inflate(1), l -> l != p && l.isAlive())) {
                    l.hurtServer(level, level.damageSources().playerAttack(p), 8f);
                }
                // This check runs after the damage, so a phase_burst blocked at its far end still
                // hurts everything along its path but leaves him in place.
                if (through
                        && !level.noCollision(p, p.getBoundingBox().move(end.subtract(p.position())))) {
                    end = start; // solid at the far end: he stays where he was
                }
                SpeedFx.arc(level, start.add(0, 1, 0), end.add(0, 1, 0), rgb, 1.2f, 6);
                p.teleportTo(end.x, end.y, end.z);
                level.playSound(null, BlockPos.containing(end),
                        SoundEvents.TRIDENT_RIPTIDE_1.value(), SoundSource.PLAYERS, 1f, 1.6f);
                SpeedEffect.spawn(level, SpeedEffect.RING, end.add(0, 1, 0), dir, 2.2f, rgb, 8, 0, null);
            }

            // a sonic blast that throws whatever is in front of him away
            case "clap" -> {
                // Uses the forward arc with a reach of 7 blocks. Each target takes 9 sonic damage
                // and is pushed 2.2 away and 0.6 up.
                for (LivingEntity l : inFront(p, 7)) {
                    l.hurtServer(level, level.damageSources().sonicBoom(p), 9f);
                    Vec3 away = l.position().subtract(p.position()).normalize().scale(2.2);
                    l.push(away.x, 0.6, away.z);
                    l.needsSync = true;
                }
                level.playSound(null, p.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM,
                        SoundSource.PLAYERS, 1f, 1.6f);
                SpeedEffect.spawn(level, SpeedEffect.RING, eye.add(look.scale(1.2)),
                        look, 6f, rgb, 10, 0, null);
                SpeedEffect.spawn(level, SpeedEffect.RING, eye.add(look.scale(2.4)),
                        look, 4f, 0xFFFFFF, 8, 2, null);
            }

            // hits harder and takes the hits better
            case "surge" -> {
                p.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 300, 2));
                p.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 300, 0));
                SpeedFx.burst(level, p.position().add(0, 1, 0), rgb, 30);
            }

            // a sonic blast that shoves everything around him apart, hard
            case "snap" -> {
                // Unlike clap, this hits in every direction within 7 blocks, for 11 damage, with a
                // push of 2.6 away and 0.8 up.
                for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class,
                        p.getBoundingBox().inflate(7), l -> l != p && l.isAlive())) {
                    l.hurtServer(level, level.damageSources().sonicBoom(p), 11f);
                    Vec3 away = l.position().subtract(p.position()).normalize().scale(2.6);
                    l.push(away.x, 0.8, away.z);
                    l.needsSync = true;
                }
                level.playSound(null, p.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM,
                        SoundSource.PLAYERS, 1.2f, 0.8f);
                SpeedEffect.spawn(level, SpeedEffect.RING, p.position().add(0, 0.6, 0),
                        new Vec3(0, 1, 0), 8f, rgb, 12, 0, null);
                SpeedEffect.spawn(level, SpeedEffect.RING, p.position().add(0, 1.2, 0),
                        new Vec3(0, 1, 0), 6f, 0xFFFFFF, 10, 2, null);
            }

            // the ground shakes at his feet and throws everything near out
            case "quake" -> {
                // The box reaches 6 blocks sideways and 2 blocks up and down. Damage is 10 + 6 ×
                // momentum. The push is made horizontal before normalizing, so targets above or
                // below him still fly outward at 1.2.
                int r = 6;
                for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class,
                        p.getBoundingBox().inflate(r, 2, r), l -> l != p && l.isAlive())) {
                    l.hurtServer(level, level.damageSources().playerAttack(p), 10f + 6f * Speedster.momentum(p));
                    Vec3 away = l.position().subtract(p.position()).multiply(1, 0, 1).normalize().scale(1.2);
                    l.push(away.x, 0.9, away.z);
                    l.needsSync = true;
                }
                // a ring of debris from the block underfoot
                BlockState under = level.getBlockState(p.blockPosition().below());
                // Forty puffs spaced 9 degrees apart on a circle of radius 3, using the block
                // under his feet.
                for (int i = 0; i < 40; i++) {
                    double a = i * Math.PI * 2 / 40;
                    level.sendParticles(new net.minecraft.core.particles.BlockParticleOption(
                            net.minecraft.core.particles.ParticleTypes.BLOCK, under),
                            p.getX() + Math.cos(a) * 3, p.getY() + 0.1, p.getZ() + Math.sin(a) * 3,
                            3, 0.3, 0.1, 0.3, 0.2);
                }
                SpeedEffect.spawn(level, SpeedEffect.RING, p.position().add(0, 0.15, 0),
                        new Vec3(0, 1, 0), r + 2, rgb, 12, 0, null);
                SpeedEffect.spawn(level, SpeedEffect.RING, p.position().add(0, 0.15, 0),
                        new Vec3(0, 1, 0), r, 0xFFFFFF, 10, 2, null);
                level.playSound(null, p.blockPosition(), SoundEvents.MACE_SMASH_GROUND_HEAVY,
                        SoundSource.PLAYERS, 1.4f, 0.7f);
            }

            // shove the creature he is looking at away; refund on a miss
            case "telekinesis" -> {
                // Only a living entity hit within 24 blocks counts. A block, a non-living entity
                // or empty air refunds the cost. The push is 2.4 along his horizontal look, and
                // the upward part is 0.8 plus the look's vertical part.
                HitResult hit = aim(p, 24);
                if (hit instanceof EntityHitResult eh
                        && eh.getEntity() instanceof LivingEntity l) {
                    Vec3 c = l.getBoundingBox().getCenter();
                    l.push(look.x * 2.4, 0.8 + look.y, look.z * 2.4);
                    l.needsSync = true;
                    l.hurtServer(level, level.damageSources().indirectMagic(p, p), 6f);
                    SpeedEffect.spawn(level, SpeedEffect.RING, c, look, 1.6f, rgb, 10, 0, null);
                    SpeedFx.arc(level, eye.add(look.scale(0.6)), c, rgb, 0.4f, 6);
                    level.playSound(null, l.blockPosition(), SoundEvents.ILLUSIONER_CAST_SPELL,
                            SoundSource.PLAYERS, 1f, 1.4f);
                } else {
                    Speedster.save(p, Speedster.data(p).withCharge(Speedster.data(p).charge() + cost));
                }
            }

            // mobs nearby glow; the ones targeting him lose track and stagger
            case "mindread" -> {
                // Every living mob within 32 blocks glows for 300 ticks. Only the ones targeting
                // him lose that target and get nausea and slowness for 160 ticks.
                for (Mob m : level.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(32),
                        LivingEntity::isAlive)) {
                    m.addEffect(new MobEffectInstance(MobEffects.GLOWING, 300, 0), p);
                    if (m.getTarget() == p) {
                        m.setTarget(null);
                        m.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 160, 0), p);
                        m.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 160, 1), p);
                    }
                }
                SpeedEffect.spawn(level, SpeedEffect.RING, p.position().add(0, 1.6, 0),
                        new Vec3(0, 1, 0), 30f, rgb, 30, 0, null);
                level.playSound(null, p.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                        SoundSource.PLAYERS, 1.2f, 0.6f);
            }

            // freeze the mobs around him for 100 ticks
            case "stop" -> {
                // Only mobs whose AI is still running are frozen, so a mob that is already frozen
                // keeps its earlier deadline. The deadline is the server tick count plus 100, and
                // thaw() holds the mob still until then.
                for (Mob m : level.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(10),
                        m -> m.isAlive() && !m.isNoAi())) {
                    m.setNoAi(true);
                    m.setDeltaMovement(Vec3.ZERO);
                    STOPPED.put(m.getUUID(), level.getServer().getTickCount() + 100);
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.SNOWFLAKE,
                            m.getX(), m.getY() + m.getBbHeight() / 2, m.getZ(), 10, 0.3, 0.4, 0.3, 0.01);
                }
                SpeedEffect.spawn(level, SpeedEffect.DOME, p.position().add(0, 1, 0),
                        new Vec3(0, 1, 0), 10f, rgb, 20, 0, null);
                level.playSound(null, p.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                        SoundSource.PLAYERS, 1.5f, 0.5f);
            }

            // hold the projectiles around him in mid-air for 100 ticks
            case "freeze_motion" -> {
                // Every projectile within 14 blocks is held, whoever fired it. Casting again
                // overwrites a held projectile's deadline.
                for (net.minecraft.world.entity.projectile.Projectile pr : level.getEntitiesOfClass(
                        net.minecraft.world.entity.projectile.Projectile.class,
                        p.getBoundingBox().inflate(14))) {
                    pr.setDeltaMovement(Vec3.ZERO);
                    pr.setNoGravity(true);
                    HUNG.put(pr.getUUID(), level.getServer().getTickCount() + 100);
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.SNOWFLAKE,
                            pr.getX(), pr.getY(), pr.getZ(), 4, 0.1, 0.1, 0.1, 0.0);
                }
                SpeedEffect.spawn(level, SpeedEffect.RING, p.position().add(0, 1, 0),
                        new Vec3(0, 1, 0), 14f, rgb, 14, 0, null);
                level.playSound(null, p.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                        SoundSource.PLAYERS, 1.2f, 1.2f);
            }

            // blow up the creature he is looking at; refund on a miss
            case "shatter" -> {
                // The target takes 16 explosion damage credited to him. Then a radius 1.5
                // explosion goes off at its centre, which doesn't interact with blocks.
                HitResult hit = aim(p, 24);
                if (hit instanceof EntityHitResult eh
                        && eh.getEntity() instanceof LivingEntity l) {
                    Vec3 c = l.getBoundingBox().getCenter();
                    SpeedEffect.spawn(level, SpeedEffect.CRACKS, c, new Vec3(0, 1, 0),
                            l.getBbHeight() * 0.8f, rgb, 8, 0, null);
                    SpeedEffect.spawn(level, SpeedEffect.RING, c, new Vec3(0, 1, 0),
                            3f, rgb, 8, 2, null);
                    l.hurtServer(level, level.damageSources().explosion(p, p), 16f);
                    level.explode(p, c.x, c.y, c.z, 1.5f, false, Level.ExplosionInteraction.NONE);
                } else {
                    Speedster.save(p, Speedster.data(p).withCharge(Speedster.data(p).charge() + cost));
                }
            }

            // toggle a time anchor on the block he is looking at
            case "anchor" -> {
                // Reaches 6 blocks. clip reports a MISS-type block result when nothing is there,
                // so the type check rejects it, and an entity in the way rejects it too.
                // toggleAnchor returns the anchor's new state, which chooses the sound, the pitch
                // and the message.
                HitResult hit = aim(p, 6);
                if (hit instanceof BlockHitResult b && hit.getType() == HitResult.Type.BLOCK) {
                    boolean on = Chronicle.toggleAnchor(level, b.getBlockPos());
                    level.sendParticles(new net.minecraft.core.particles.DustParticleOptions(0xFFD870, 1.4f),
                            b.getBlockPos().getX() + 0.5, b.getBlockPos().getY() + 0.5,
                            b.getBlockPos().getZ() + 0.5, 30, 0.4, 0.4, 0.4, 0);
                    level.playSound(null, b.getBlockPos(),
                            on ? SoundEvents.AMETHYST_BLOCK_RESONATE : SoundEvents.AMETHYST_BLOCK_BREAK,
                            SoundSource.PLAYERS, 1f, on ? 1.4f : 0.8f);
                    SpeedVoice.say(p, Component.translatable(
                            on ? "speed.fentevo.anchor_on" : "speed.fentevo.anchor_off"));
                }
            }

            // leave an echo of himself just ahead of him
            case "remnant" -> {
                // When create returns null nothing is spawned and the charge stays spent.
                // Otherwise the echo is placed 1.5 blocks ahead along his horizontal look, at his
                // feet height, facing his yaw with pitch 0, and casting it adds 10 strain.
                EchoEntity r = FenteVo.ECHO.create(level, EntitySpawnReason.TRIGGERED);
                if (r != null) {
                    Vec3 at = p.position().add(p.getLookAngle().multiply(1, 0, 1).normalize().scale(1.5));
                    r.makeRemnant(p.getUUID(), 600);
                    r.snapTo(at.x, p.getY(), at.z, p.getYRot(), 0);
                    level.addFreshEntity(r);
                    SpeedFx.burst(level, at.add(0, 1, 0), rgb, 40);
                    level.playSound(null, p.blockPosition(),
                            SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 0.8f, 1.6f);
                    Strain.add(p, 10f);
                }
            }
            default -> { }
        }
        // Every paid cast that reaches this line earns 3 speed xp. This includes the refunded
        // misses of helmet, telekinesis and shatter. Imp's refund and read's empty-room case
        // return earlier and earn none.
        Speedster.addXp(p, 3);
    }

    /** Give the frozen mobs their AI back, and gravity to the held projectiles. */
    private static void thaw(ServerLevel level) {
        // Uses the server tick count, the same clock that stop and freeze_motion use for their
        // deadlines.
        long now = level.getServer().getTickCount();
        STOPPED.entrySet().removeIf(en -> {
            // An entity not found in this level keeps its entry. A mob found before its deadline
            // has its velocity zeroed again. At or after the deadline, a Mob gets its AI back and
            // the entry is removed.
            Entity e = level.getEntity(en.getKey());
            if (e == null) return false;
            if (now < en.getValue()) {
                e.setDeltaMovement(Vec3.ZERO);
                return false;
            }
            if (e instanceof Mob m) m.setNoAi(false);
            return true;
        });
        // Projectiles that can't be found are dropped. A held one is stilled before the deadline
        // check, so when it is released it starts falling from rest.
        HUNG.entrySet().removeIf(en -> {
            Entity e = level.getEntity(en.getKey());
            if (e == null) return true;
            e.setDeltaMovement(Vec3.ZERO);
            if (now < en.getValue()) return false;
            e.setNoGravity(false);
            return true;
        });
    }

    // -- helpers --------------------------------------------------------------

    private static void tornadoTick(ServerPlayer p, ServerLevel level, SpeedData d) {
        // Targets every living thing within 7 blocks except the caster, which getEntities
        // excludes, and his minions. The velocity is replaced each tick rather than added to.
        Vec3 c = p.position();
        for (Entity e : level.getEntities(p, p.getBoundingBox().inflate(7),
                e -> e instanceof LivingEntity && e.isAlive() && !Minions.isMinionOf(e, p.getUUID()))) {
            Vec3 to = c.subtract(e.position());
            // The swirl is the offset to the centre turned 90 degrees in the horizontal plane, at
            // 0.45. Added to it are 0.12 inward and 0.18 upward.
            Vec3 swirl = new Vec3(-to.z, 0, to.x).normalize().scale(0.45);
            e.setDeltaMovement(swirl.add(to.normalize().scale(0.12)).add(0, 0.18, 0));
            e.needsSync = true;
            e.clearFire();
            // Damage of 2 + skill lands only on ticks divisible by 10, which is every tenth tick
            // of the tornado.
            if (p.tickCount % 10 == 0) {
                ((LivingEntity) e).hurtServer(level, level.damageSources().playerAttack(p),
                        2 + d.skill(SpeedSkill.TORNADO));
            }
        }
        // Every other tick, six cloud puffs are spread 60 degrees apart at radii 1.5, 2.5 and 3.5,
        // repeating, and at rising heights from 0.3 to 3.3.
        if (p.tickCount % 2 == 0) {
            for (int i = 0; i < 6; i++) {
                double a = p.tickCount * 0.5 + i * Math.PI / 3;
                double r = 1.5 + i % 3;
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.CLOUD,
                        c.x + Math.cos(a) * r, c.y + 0.3 + i * 0.6, c.z + Math.sin(a) * r, 1, 0, 0, 0, 0);
            }
        }
    }

    /** Living things in the arc he's facing. */
    static List<LivingEntity> inFront(ServerPlayer p, double reach) {
        // The box is a cube grown by reach, so targets near its corners lie beyond reach. A dot
        // product above 0.3 keeps targets within about 72 degrees of his look, counting height as
        // well. His minions are excluded.
        Vec3 look = p.getLookAngle();
        return p.level().getEntitiesOfClass(LivingEntity.class, p.getBoundingBox().inflate(reach),
                l -> l != p && l.isAlive()
                        && l.position().subtract(p.position()).normalize().dot(look) > 0.3
                        && !Minions.isMinionOf(l, p.getUUID()));
    }

    /** The nearest enemies in range, closest first, at most {@code max} of them. */
    static List<LivingEntity> nearest(ServerPlayer p, double range, int max) {
        // Only mobs that are Enemy instances are considered. They are sorted by squared distance,
        // and the result is a view of the first max entries; a max of 0 gives an empty list.
        List<LivingEntity> all = new ArrayList<>(p.level().getEntitiesOfClass(LivingEntity.class,
                p.getBoundingBox().inflate(range), l -> l != p && l.isAlive() && l instanceof Enemy));
        all.sort(java.util.Comparator.comparingDouble(l -> l.distanceToSqr(p)));
        return all.subList(0, Math.min(max, all.size()));
    }

    /** Where in the world he's pointing; entities count, the first solid block stops the ray. */
    static HitResult aim(ServerPlayer p, double range) {
        // The ray is first clipped against block collision shapes, ignoring fluids. Then the
        // entity search runs only up to that point, so entities behind a wall are never returned.
        // When no entity is hit, the block result is returned, which may be a MISS that lies at
        // the end of the ray.
        Vec3 from = p.getEyePosition();
        Vec3 to = from.add(p.getLookAngle().scale(range));
        BlockHitResult block = p.level().clip(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
        to = block.getLocation();
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(p, from, to,
                p.getBoundingBox().expandTowards(to.subtract(from)).inflate(1),
                e -> e.isPickable() && !e.isSpectator(), from.distanceToSqr(to));
        return hit != null ? hit : block;
    }
}
