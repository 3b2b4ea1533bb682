package com.fentevo.speed;

import com.fentevo.Attention;
import com.fentevo.Corps;
import com.fentevo.FenteVo;
import com.fentevo.LanternPowers;
import com.fentevo.Progression;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * The Speed Force: becoming a speedster, the state bits, momentum, charge,
 * experience and the /speedforce command.
 */
public final class Speedster {
    private Speedster() {}

    // --- State (a bit mask attached to the player) ---
    public static final int FAST = 1, PHASING = 2, PERCEPTION = 4, FORMULA_ON = 8, SUIT = 16, FLYING = 32, V9 = 64, REWINDING = 128;
    /**
     * Flags must stay in bits 0–7 or 16 and up. Bits 8–15 belong to the momentum byte, which
     * moveTick overwrites every tick.
     */
    public static final int TIME_BACK = 1 << 16, TIME_PAST = 1 << 17, TIME_WAVE = 1 << 18; // bits 16+, above the momentum byte
    public static final int V9_COLOR = 0x7FD8FF;
    public static final int MOMENTUM_SHIFT = 8;
    /** Entity tag marking a lightning bolt from a speed storm. */
    public static final String STORM_TAG = "fentevo_speed_storm";

    public static SpeedData data(Player p) {
        return p.getAttachedOrElse(FenteVo.SPEED, SpeedData.NONE);
    }

    public static void save(Player p, SpeedData d) {
        p.setAttached(FenteVo.SPEED, d);
    }

    public static boolean is(Player p) {
        return data(p).isSpeedster();
    }

    /** Speedsters run, and so does anyone on Velocity 9. */
    public static boolean runs(Player p) {
        return is(p) || has(p, V9);
    }

    /** The colour to draw: the speedster's own, otherwise the V9 colour. */
    public static int lightningOf(Player p) {
        if (is(p)) return data(p).lightning();
        return V9_COLOR;
    }

    /** Anyone wearing a Lantern ring or chosen by a Corps can't become a speedster. */
    public static boolean isLantern(Player p) {
        if (!LanternPowers.ring(p).isEmpty()) return true;
        if (!LanternPowers.ring2(p).isEmpty()) return true;
        for (Corps c : Corps.values()) if (Attention.chosen(p, c)) return true;
        return false;
    }

    public static int state(Player p) {
        return p.getAttachedOrElse(FenteVo.SPEED_STATE, 0);
    }

    public static boolean has(Player p, int bit) {
        return (state(p) & bit) != 0;
    }

    public static void setState(Player p, int bit, boolean on) {
        int s = state(p);
        int n = on ? (s | bit) : (s & ~bit);
        // Writes only on a real change, so setting a bit that is already set does not touch the
        // attachment.
        if (n != s) p.setAttached(FenteVo.SPEED_STATE, n);
    }

    /** Momentum is 0..255, packed into bits 8–15 so the renderer can read it. */
    public static float momentumOf(Player p) {
        // Example: a stored byte of 128 reads as about 0.502.
        return ((state(p) >> MOMENTUM_SHIFT) & 0xFF) / 255f;
    }

    // --- Becoming ---

    public static void become(ServerPlayer p, Legacy legacy, String origin) {
        if (is(p) || isLantern(p)) return;
        save(p, SpeedData.begin(legacy.force, legacy));
        // A new speedster starts with only the suit bit set.
        p.setAttached(FenteVo.SPEED_STATE, SUIT);
        ServerLevel level = p.level();
        SpeedFx.burst(level, p.position().add(0, 1, 0), legacy.lightning, 60);
        level.playSound(null, p.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 1.2f, 1.4f);
        level.playSound(null, p.blockPosition(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.2f, 2.0f);
        SpeedVoice.say(p, Component.translatable("speed.fentevo.origin." + origin));
        SpeedVoice.say(p, Component.translatable("speed.fentevo.welcome"));
        Progression.award(p, "speedster");
    }

    /**
     * A bolt struck nearby. Storm bolts turn nearby players into speedsters; an
     * ordinary bolt needs chemicals in hand or a brewing stand close by.
     */
    public static void onLightning(LightningBolt bolt) {
        if (!(bolt.level() instanceof ServerLevel level)) return;
        boolean storm = bolt.entityTags().contains(STORM_TAG);
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class,
                bolt.getBoundingBox().inflate(storm ? 6.0 : 4.0))) {
            if (is(p) || isLantern(p)) continue;
            if (storm) {
                // Sprinting players get the STORM legacy and the rest get CHARGE.
                become(p, p.isSprinting() ? Legacy.STORM : Legacy.CHARGE,
                        storm && p.isSprinting() ? "storm" : "struck");
            } else if (holdingChemicals(p)) {
                // An ordinary bolt strikes from the block under it, as a rod would.
                strike(p, bolt.blockPosition().below());
            } else if (nearChemicals(level, p.blockPosition())) {
                become(p, Legacy.SCARLET, "scarlet");
            }
        }
    }

    /** Whether the player holds chemicals in either hand. */
    public static boolean holdingChemicals(Player p) {
        return p.getMainHandItem().is(FenteVo.CHEMICALS) || p.getOffhandItem().is(FenteVo.CHEMICALS);
    }

    /**
     * During a thunderstorm, a player holding chemicals near a lightning rod under
     * open sky sees it spark, and one time in four is struck.
     */
    private static void stormTick(ServerPlayer p) {
        ServerLevel level = p.level();
        if (!level.isThundering() || !holdingChemicals(p) || isLantern(p)) return;
        BlockPos rod = null;
        // Searches 7×6×7 blocks around the player and takes the first rod with open sky above it.
        for (BlockPos b : BlockPos.betweenClosed(p.blockPosition().offset(-3, -2, -3),
                p.blockPosition().offset(3, 3, 3))) {
            if (level.getBlockState(b).is(BlockTags.LIGHTNING_RODS) && level.canSeeSky(b.above())) {
                // betweenClosed reuses one mutable position, so it is copied before the loop moves
                // on.
                rod = b.immutable();
                break;
            }
        }
        if (rod == null) return;
        // Three ticks in four the rod only sparks. The fourth strikes.
        if (level.getRandom().nextInt(4) != 0) {
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, rod.getX() + 0.5, rod.getY() + 1, rod.getZ() + 0.5,
                    8, 0.2, 0.3, 0.2, 0.05);
            level.playSound(null, rod, SoundEvents.BEACON_AMBIENT, SoundSource.WEATHER, 0.6f, 1.8f);
            return;
        }
        strike(p, rod);
    }

    /**
     * Lightning hits the chemicals: the player becomes a speedster (the reverse
     * legacy when holding a clock), one chemicals item shatters and the player is
     * flung away from the strike.
     */
    static void strike(ServerPlayer p, BlockPos rod) {
        ServerLevel level = p.level();
        // A clock in either hand turns the strike into the reverse legacy.
        boolean thawne = p.getMainHandItem().is(Items.CLOCK) || p.getOffhandItem().is(Items.CLOCK);
        Legacy legacy = thawne ? Legacy.REVERSE : Legacy.SCARLET;
        become(p, legacy, thawne ? "reverse" : "chemicals");
        // The bolt is visual only. If it cannot be created, the player has still become a
        // speedster above.
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.EVENT);
        if (bolt != null) {
            bolt.snapTo(rod.getX() + 0.5, rod.getY() + 1, rod.getZ() + 0.5);
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
        SpeedFx.arc(level, Vec3.atCenterOf(rod).add(0, 0.5, 0), p.position().add(0, 1.1, 0), legacy.lightning, 1.6f, 12);
        // The main hand is used if it holds chemicals, otherwise the off hand.
        InteractionHand spent = p.getMainHandItem().is(FenteVo.CHEMICALS)
                ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        p.getItemInHand(spent).shrink(1);
        level.playSound(null, p.blockPosition(), SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 1.2f, 0.9f);
        level.sendParticles(ParticleTypes.SPLASH, p.getX(), p.getY() + 1.2, p.getZ(), 40, 0.4, 0.5, 0.4, 0.3);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, p.getX(), p.getY() + 1.0, p.getZ(), 60, 0.5, 0.8, 0.5, 0.4);
        // Flung clear of the strike, then dazed.
        Vec3 out = p.position().subtract(Vec3.atCenterOf(rod)).multiply(1, 0, 1).normalize().scale(0.9);
        p.push(out.x, 0.45, out.z);
        // Flags the push so it reaches the client.
        p.needsSync = true;
        // Both effects last 70 ticks (3.5 seconds). Slowness is at amplifier 3.
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 70, 0, false, false));
        p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 70, 3, false, false));
    }

    /** Whether a brewing stand is close by. */
    static boolean nearChemicals(ServerLevel level, BlockPos at) {
        // Scans 9×5×9 blocks around the position.
        for (BlockPos b : BlockPos.betweenClosed(at.offset(-4, -2, -4), at.offset(4, 2, 4))) {
            if (level.getBlockState(b).is(Blocks.BREWING_STAND)) return true;
        }
        return false;
    }

    /**
     * Chat watcher for the formula. Saying it while holding the formula item grants
     * the Speed Force; a formula speedster turns it on with the formula and off with
     * the counter-formula. Whitespace and case are ignored.
     */
    public static void onChat(ServerPlayer p, String message) {
        // Locale.ROOT keeps upper-casing the same under every server locale. Removing all
        // whitespace lets spaced-out spellings match.
        String said = message.replaceAll("\\s", "").toUpperCase(java.util.Locale.ROOT);
        // Either phrase may appear anywhere in the message, not just as the whole message.
        boolean formula = said.contains("3X2(9YZ)4A");
        boolean counter = said.contains("Z25Y(2AB)6");
        if (!formula && !counter) return;
        if (!is(p)) {
            if (formula && !isLantern(p)
                    && (p.getMainHandItem().is(FenteVo.SPEED_FORMULA)
                            || p.getOffhandItem().is(FenteVo.SPEED_FORMULA))) {
                // Hand off to the server thread: become() touches the world and attachments.
                p.level().getServer().execute(() -> become(p, Legacy.FORMULA, "formula"));
            }
            return;
        }
        SpeedData d = data(p);
        // Only formula-legacy speedsters can toggle. Everyone else's phrases are ignored.
        if (d.legacyType() != Legacy.FORMULA) return;
        // If both phrases are said together, the formula wins and the state is turned on.
        // Hand off to the server thread: the toggle touches the attachment and the world.
        p.level().getServer().execute(() -> {
            setState(p, FORMULA_ON, formula);
            SpeedVoice.say(p, Component.translatable(formula
                    ? "speed.fentevo.formula_on" : "speed.fentevo.formula_off"));
            p.level().playSound(null, p.blockPosition(),
                    formula ? SoundEvents.BEACON_ACTIVATE : SoundEvents.BEACON_DEACTIVATE,
                    SoundSource.PLAYERS, 0.8f, 1.6f);
        });
    }

    // --- The tick ---

    /** Players the Speed Force has already called this session. */
    private static final Set<UUID> CALLED = new HashSet<>();

    /** Distance sprinted, in centimetres, after which the Speed Force calls a player. */
    public static final int BORN_RUNNER_CM = 2_500_000;

    public static void tick(ServerPlayer p) {
        // The storm check runs once a second, and only for non-speedsters.
        if (!is(p) && p.tickCount % 20 == 0) stormTick(p);
        SpeedRealm.tick(p);
        GorillaCity.tick(p);

        // The Psionic Crown: mobs targeting the wearer sometimes lose interest.
        if (p.tickCount % 40 == 0 && p.getItemBySlot(EquipmentSlot.HEAD).is(FenteVo.PSIONIC_CROWN)) {
            for (net.minecraft.world.entity.Mob m : p.level().getEntitiesOfClass(
                    net.minecraft.world.entity.Mob.class, p.getBoundingBox().inflate(10),
                    m -> m.getTarget() == p)) {
                if (p.getRandom().nextInt(3) == 0) m.setTarget(null);
            }
        }

        // Mirror the Velocity 9 effect into the state; losing it without the Force crashes the player.
        boolean v9 = p.hasEffect(FenteVo.VELOCITY_9_EFFECT);
        // Acts only when the effect and the bit disagree, so the crash fires once, when the effect
        // ends on a non-speedster.
        if (v9 != has(p, V9)) {
            setState(p, V9, v9);
            if (!v9 && !is(p)) crash(p);
        }

        if (!is(p)) {
            // Sprinting far enough calls the Speed Force, once.
            if (p.tickCount % 200 == 0 && !isLantern(p)) {
                int ran = p.getStats().getValue(net.minecraft.stats.Stats.CUSTOM.get(net.minecraft.stats.Stats.SPRINT_ONE_CM));
                // CALLED.add returns false for a UUID already in the set, so each player is called
                // at most once while this set lives. It is held in memory only.
                if (ran >= BORN_RUNNER_CM && CALLED.add(p.getUUID())) call(p);
            }
            // Velocity 9 alone still drives movement.
            if (v9) moveTick(p, SpeedData.NONE); else clearMovement(p);
            return;
        }
        SpeedData d = data(p);

        Techniques.tick(p, d);

        moveTick(p, d);

        TimePortal.tick(p);
        ServerLevel here = TimePortal.home(p);

        // Rewinding costs charge every tick, more the further back; too little
        // momentum or an empty bank stops it.
        if (has(p, REWINDING)) {
            // Upkeep is 2 plus one per full 12000 of Chronicle.behind, capped at 20 a tick.
            // Example: 36000 behind costs 5 a tick.
            int upkeep = 2 + (int) Math.min(18, Chronicle.behind(here) / 12000);
            // Momentum is checked first, so the short-circuit stops the rewind without taking
            // charge when momentum is under 0.60.
            if (momentum(p) < 0.60f || !spend(p, upkeep)) {
                stopRewind(p);
            } else if (!Chronicle.run(here, p, reach(d), momentum(p))) {
                SpeedVoice.say(p, Component.translatable(Chronicle.atDestination(here)
                        ? "speed.fentevo.time_destination" : "speed.fentevo.time_reach"));
                stopRewind(p);
            }
        } else if (Chronicle.mode(here) == Chronicle.Mode.PAST
                && p.getUUID().equals(Chronicle.traveller(here)) && p.tickCount % 20 == 0) {
            // Staying in the past costs charge each second; once it runs out, the return wave begins.
            if (!spend(p, 3)) {
                SpeedVoice.say(p, Component.translatable("speed.fentevo.time_failsafe"));
                Chronicle.beginWave(here);
            }
        }

        Strain.tick(p, Chronicle.mode(here) == Chronicle.Mode.LIVE);

        SpeedRival.check(p);
        if (is(p)) Rogue.check(p);
    }

    /** How far back, in ticks, this speedster's rewind skill reaches. */
    static long reach(SpeedData d) {
        // Rank 0 cannot rewind, rank 1 reaches 12000 ticks, rank 2 reaches 144000, and rank 3 and
        // up have no limit.
        return switch (d.skill(SpeedSkill.REWIND)) {
            case 0 -> 0L;
            case 1 -> 12000L;
            case 2 -> 144000L;
            default -> Long.MAX_VALUE;
        };
    }

    static void stopRewind(ServerPlayer p) {
        // The guard makes repeated calls harmless. Stopping always clears the bit, stops the
        // chronicle and leaves the portal, in that order.
        if (!has(p, REWINDING)) return;
        setState(p, REWINDING, false);
        Chronicle.stop(TimePortal.home(p));
        TimePortal.leave(p);
        // Arriving is arriving: say it, and let it count once.
        if (Chronicle.mode(p.level()) == Chronicle.Mode.PAST) {
            SpeedVoice.say(p, Component.translatable("speed.fentevo.time_arrived",
                    Chronicle.howFar(Chronicle.behind(p.level()))));
            // The "first_past" unlock makes the 300 XP bonus happen once per speedster data,
            // however many trips follow.
            if (!data(p).unlocked().contains("first_past")) {
                save(p, data(p).withUnlock("first_past"));
                addXp(p, 300);
            }
        }
        p.level().playSound(null, p.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.0f, 0.5f);
        SpeedFx.burst(p.level(), p.position().add(0, 1, 0), lightningOf(p), 30);
    }

    private static void crash(ServerPlayer p) {
        // Slowness and hunger last 400 ticks (20 seconds) and nausea lasts 120 ticks.
        p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 400, 1));
        p.addEffect(new MobEffectInstance(MobEffects.HUNGER, 400, 2));
        p.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 120, 0));
        p.sendOverlayMessage(Component.translatable("speed.fentevo.v9_crash"));
        p.level().playSound(null, p.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.8f, 0.6f);
    }

    /** The Speed Force calls a runner: one visual bolt where they stand, then the KID legacy. */
    static void call(ServerPlayer p) {
        ServerLevel level = p.level();
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.EVENT);
        if (bolt == null) return;
        bolt.snapTo(p.getX(), p.getY(), p.getZ());
        bolt.setVisualOnly(true);
        level.addFreshEntity(bolt); // visual only, so no fire
        become(p, Legacy.KID, "born");
    }

    // --- Movement ---

    /** Momentum per player (0 at rest, 1 at full speed), fed by the client. */
    private static final Map<UUID, Float> MOMENTUM = new HashMap<>();

    /** Where each player was last tick, for charge from motion itself. */
    private static final Map<UUID, Vec3> LAST = new HashMap<>();

    /** The tick each report last arrived, for the decay. */
    private static final Map<java.util.UUID, Integer> LAST_REPORT = new HashMap<>();

    private static final Identifier SPEED_ID = FenteVo.id("speed_force");
    private static final Identifier STEP_ID = FenteVo.id("speed_step");

    // Step height while running, and at speed.
    public static final double STEP_RUN = 0.45;
    public static final double STEP_FAST = 1.50;
    public static final float[] GEAR = {1.0f, 2.4f, 4.2f, 6.2f, 9.0f};
    public static final int FORCE_GEAR = 4;

    /** Momentum bookkeeping, step height, state sync, charge and running skills. */
    private static void moveTick(ServerPlayer p, SpeedData d) {
        UUID id = p.getUUID();
        float m = MOMENTUM.getOrDefault(id, 0f);
        // Momentum decays once the client has not reported for more than 30 ticks.
        if (m > 0 && p.tickCount - LAST_REPORT.getOrDefault(id, 0) > 30) {
            MOMENTUM.put(id, m = Math.max(0f, m - 0.05f));
        }
        // No movement speed modifier is applied; any left over is removed.
        AttributeInstance speed = p.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null && speed.getModifier(SPEED_ID) != null) speed.removeModifier(SPEED_ID);
        AttributeInstance step = p.getAttribute(Attributes.STEP_HEIGHT);
        if (step != null) {
            // Above 0.25 momentum the step is 1.5 blocks. Above 0.08, or while sprinting, it is
            // 0.45. Otherwise no modifier is added.
            double want = m > 0.25f ? STEP_FAST : (m > 0.08f || p.isSprinting()) ? STEP_RUN : 0.0;
            AttributeModifier have = step.getModifier(STEP_ID);
            // The modifier is replaced only when the wanted height changes. The old one must be
            // removed first because a modifier id can be added only once.
            if (have == null || have.amount() != want) {
                if (have != null) step.removeModifier(STEP_ID);
                if (want > 0) step.addTransientModifier(
                        new AttributeModifier(STEP_ID, want, AttributeModifier.Operation.ADD_VALUE));
            }
        }
        // Pack momentum and the FAST bit into the state; resync only when momentum
        // moves by more than 6 steps or a flag bit flips.
        int s = state(p);
        // Clears the old momentum byte before writing the new one, so bits 0–7 and 16+ survive.
        // Example: m = 0.5 gives round(127.5) = 128, stored as 128 << 8 = 0x8000.
        int n = (s & ~(0xFF << MOMENTUM_SHIFT)) | (Math.round(m * 255) << MOMENTUM_SHIFT);
        n = m > 0.25f ? (n | FAST) : (n & ~FAST);
        if (n != s) {
            int oldB = (s >> MOMENTUM_SHIFT) & 0xFF, newB = (n >> MOMENTUM_SHIFT) & 0xFF;
            // A skipped write leaves the old byte stored, so later ticks compare against it and
            // small drifts build up until they pass 6 (about 0.024 momentum). A flip of FAST or
            // any other low-byte flag always writes.
            if (Math.abs(oldB - newB) > 6 || ((s ^ n) & 0xFF) != 0) {
                p.setAttached(FenteVo.SPEED_STATE, n);
            }
        }

        // Running fills charge, earns experience and costs food; jumps of more than
        // 20 blocks (teleports) don't count.
        Vec3 was = LAST.put(id, p.position());
        // Only horizontal distance counts. A move of more than 20 blocks (squared distance over
        // 400), or the first tick with no previous position, counts as 0.
        double dx = was == null || was.distanceToSqr(p.position()) > 400 ? 0 : Math.hypot(p.getX() - was.x, p.getZ() - was.z);
        if (dx > 0.3 && m > 0.2f && d.isSpeedster()) {
            // Charge is saved every fifth tick from that tick's distance. Example: dx = 0.5 gives
            // ceil(2.5) = 3 charge. `d` is reassigned so the skill checks below see the saved
            // data.
            if (p.tickCount % 5 == 0) save(p, d = d.withCharge(d.charge() + (int) Math.ceil(dx * 5)));
            if (p.tickCount % 40 == 0) addXp(p, (int) Math.ceil(dx * 4));
            // Example: 0.5 blocks at full momentum adds 0.5 × 0.006 × 2 = 0.006 exhaustion that
            // tick.
            if (!d.has(SpeedSkill.FEED)) p.causeFoodExhaustion((float) dx * 0.006f * (1 + m));
            // Trained healing while running.
            int heal = d.skill(SpeedSkill.HEALING);
            // The interval shrinks by 12 ticks per rank. Rank 1 heals every 48 ticks and rank 3
            // every 24, and only below max health.
            if (heal > 0 && p.tickCount % (60 - heal * 12) == 0 && p.getHealth() < p.getMaxHealth()) {
                p.heal(1.0f);
            }
        }

        // Trained: running fast enough puts out fire.
        if (d.has(SpeedSkill.FRICTION) && m > 0.4f && p.isOnFire()) p.clearFire();

        // Trained: feeding yourself while running.
        if (d.has(SpeedSkill.FEED) && p.tickCount % 100 == 0 && p.getFoodData().needsFood()) {
            p.getFoodData().eat(1, 0.5f);
        }

        // Sparks while moving fast.
        if (m > 0.25f && p.tickCount % 2 == 0) {
            // Particle count grows with momentum: 1 at rest up to 4 at full speed.
            p.level().sendParticles(SpeedFx.spark(lightningOf(p)), p.getX(), p.getY() + 0.9, p.getZ(),
                    1 + (int) (m * 3), 0.3, 0.5, 0.3, 0.0);
        }
    }

    private static void clearMovement(ServerPlayer p) {
        AttributeInstance speed = p.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null && speed.getModifier(SPEED_ID) != null) speed.removeModifier(SPEED_ID);
        AttributeInstance step = p.getAttribute(Attributes.STEP_HEIGHT);
        if (step != null && step.getModifier(STEP_ID) != null) step.removeModifier(STEP_ID);
        MOMENTUM.remove(p.getUUID());
    }

    /** The client's momentum report (0..255), clamped. */
    public static void reportMomentum(ServerPlayer p, int m) {
        // Out-of-range reports are clamped, so the map only ever holds 0..1.
        MOMENTUM.put(p.getUUID(), Math.clamp(m, 0, 255) / 255f);
        LAST_REPORT.put(p.getUUID(), p.tickCount);
    }

    /** A sonic boom; needs at least 0.8 momentum. */
    public static void boom(ServerPlayer p) {
        // Reads the server-side momentum map, not the packed state byte.
        if (momentum(p) < 0.8f) return;
        ServerLevel level = p.level();
        level.playSound(p, p.blockPosition(), SoundEvents.FIREWORK_ROCKET_LARGE_BLAST,
                SoundSource.PLAYERS, 1.2f, 0.6f);
        for (int i = 0; i < 24; i++) {
            double a = i * Math.PI * 2 / 24;
            level.sendParticles(ParticleTypes.CLOUD, p.getX() + Math.cos(a) * 1.2, p.getY() + 1,
                    p.getZ() + Math.sin(a) * 1.2, 1, 0, 0, 0, 0.08);
        }
        SpeedFx.burst(level, p.position().add(0, 1, 0), lightningOf(p), 14);

        // The visual shockwave, along the direction of travel (or the look direction when standing still).
        Vec3 heading = p.getDeltaMovement().lengthSqr() > 0.01
                ? p.getDeltaMovement().normalize() : p.getLookAngle();
        SpeedEffect.spawn(level, SpeedEffect.RING, p.position().add(0, 1, 0), heading, 3.5f,
                lightningOf(p), 12, 0, null);

        // The SONIC skill makes the boom hurt and push away everything nearby.
        int sonic = data(p).skill(SpeedSkill.SONIC);
        if (sonic > 0) {
            for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class,
                    p.getBoundingBox().inflate(3 + 2 * sonic), l -> l != p && l.isAlive())) {
                // Damage is 3 + 3 per rank: 6 at rank 1, 9 at rank 2.
                l.hurtServer(level, level.damageSources().playerAttack(p), 3 + 3 * sonic);
                Vec3 away = l.position().subtract(p.position()).normalize().scale(0.6 + 0.4 * sonic);
                l.push(away.x, 0.35, away.z);
                l.needsSync = true;
            }
        }
    }

    public static float momentum(Player p) {
        return MOMENTUM.getOrDefault(p.getUUID(), 0f);
    }

    /** Drains momentum, never below zero. */
    static void spendMomentum(Player p, float amount) {
        // A player with no momentum entry is left without one, and no new entry is created.
        MOMENTUM.computeIfPresent(p.getUUID(), (u, m) -> Math.max(0f, m - amount));
    }

    // --- Progression ---

    public static void addXp(ServerPlayer p, int amount) {
        SpeedData before = data(p);
        // Non-speedsters and zero or negative amounts change nothing.
        if (!before.isSpeedster() || amount <= 0) return;
        SpeedData after = before.withXp(amount);
        save(p, after);
        // One experience gain may cross several levels. It still gives one burst and one message,
        // at the final level.
        if (after.level() > before.level()) {
            SpeedFx.burst(p.level(), p.position().add(0, 1, 0), after.lightning(), 40);
            p.level().playSound(null, p.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8f, 1.3f);
            SpeedVoice.say(p, Component.translatable("speed.fentevo.level_up", after.level()));
            // Crossing into a new rank gets its own message.
            if (SpeedRanks.tier(after.level()) > SpeedRanks.tier(before.level())) {
                SpeedVoice.say(p, Component.translatable("speed.fentevo.rank_up",
                        SpeedRanks.title(after)));
            }
            if (after.level() >= 10) Progression.award(p, "speed_level_10");
            if (after.level() >= 30) Progression.award(p, "speed_level_max");
        }
    }

    public static boolean spend(ServerPlayer p, int amount) {
        // Infinite charge skips the cost.
        if (FenteVo.infiniteCharge(p)) return true;
        SpeedData d = data(p);
        // All or nothing: if the charge is short, nothing is taken.
        if (d.charge() < amount) return false;
        save(p, d.withCharge(d.charge() - amount));
        return true;
    }

    // --- Commands (/speedforce ...) ---

    public static void registerCommands(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.literal("speedforce").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .then(Commands.literal("become").then(Commands.argument("legacy", com.mojang.brigadier.arguments.StringArgumentType.word())
                .executes(c -> {
                    ServerPlayer p = c.getSource().getPlayerOrException();
                    Legacy l = Legacy.of(com.mojang.brigadier.arguments.StringArgumentType.getString(c, "legacy"));
                    // An unknown legacy name makes the command return 0 and changes nothing.
                    if (l == null) return 0;
                    if (is(p)) {
                        // Already a speedster: unlock the legacy and switch to it.
                        save(p, data(p).withUnlock("legacy:" + l.id).withLegacy(l));
                    } else become(p, l, "command");
                    return 1;
                })))
            .then(Commands.literal("level").then(Commands.argument("level", IntegerArgumentType.integer(1, 30))
                .executes(c -> {
                    ServerPlayer p = c.getSource().getPlayerOrException();
                    if (!is(p)) return 0;
                    int target = IntegerArgumentType.getInteger(c, "level");
                    SpeedData dd = data(p);
                    while (dd.level() < target) dd = dd.withXp(SpeedData.xpToNext(dd.level()));
                    save(p, dd);
                    return 1;
                })))
            .then(Commands.literal("points").then(Commands.argument("amount", IntegerArgumentType.integer(-1000, 1000))
                .executes(c -> {
                    ServerPlayer p = c.getSource().getPlayerOrException();
                    if (!is(p)) return 0;
                    save(p, data(p).withPoints(IntegerArgumentType.getInteger(c, "amount")));
                    c.getSource().sendSuccess(() -> Component.literal("Speed Force skill points: "
                            + data(p).points()), true);
                    return 1;
                })))
            .then(Commands.literal("maxskills").executes(c -> {
                // Levels up to 30, then learns every skill and fills the charge.
                ServerPlayer p = c.getSource().getPlayerOrException();
                if (!is(p)) return 0;
                SpeedData dd = data(p);
                while (dd.level() < 30) dd = dd.withXp(SpeedData.xpToNext(dd.level()));
                save(p, dd.withEverySkill().withCharge(1000));
                c.getSource().sendSuccess(() -> Component.literal(
                        "Every Speed Force skill learned, at its top level"), true);
                return 1;
            }))
            .then(Commands.literal("realm").executes(c -> {
                ServerPlayer p = c.getSource().getPlayerOrException();
                if (!is(p)) return 0;
                if (SpeedRealm.in(p)) SpeedRealm.leave(p); else SpeedRealm.enter(p);
                return 1;
            }))
            .then(Commands.literal("strain").then(Commands.argument("strain", IntegerArgumentType.integer(0, 1000))
                .executes(c -> {
                    Strain.set(c.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(c, "strain"));
                    return 1;
                })))
            .then(Commands.literal("rival").then(Commands.argument("rival", com.mojang.brigadier.arguments.StringArgumentType.word())
                .executes(c -> {
                    SpeedRival.Kind k = SpeedRival.Kind.of(com.mojang.brigadier.arguments.StringArgumentType.getString(c, "rival"));
                    if (k == null) return 0;
                    SpeedRival.challenge(c.getSource().getPlayerOrException(), k);
                    return 1;
                })))
            .then(Commands.literal("rogue").then(Commands.argument("rogue", com.mojang.brigadier.arguments.StringArgumentType.word())
                .executes(c -> {
                    String id = com.mojang.brigadier.arguments.StringArgumentType.getString(c, "rogue");
                    for (Rogue.Kind k : Rogue.Kind.values()) if (k.id.equals(id))
                        Rogue.arrive(c.getSource().getPlayerOrException(), k);
                    return 1;
                })))
            .then(Commands.literal("gorillacity").executes(c -> {
                ServerPlayer p = c.getSource().getPlayerOrException();
                ServerLevel ow = p.level().getServer().overworld();
                BlockPos s = GorillaCity.site(ow);
                GorillaCity.build(ow);
                // Arrive on the surface 30 blocks north of the site.
                ow.getChunk(s.getX() >> 4, (s.getZ() - 30) >> 4);
                int y = ow.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types
                        .MOTION_BLOCKING_NO_LEAVES, s.getX(), s.getZ() - 30);
                // Yaw 0 faces south, toward the site, with the view tilted 10 degrees down.
                p.teleport(new net.minecraft.world.level.portal.TeleportTransition(ow,
                        new Vec3(s.getX() + 0.5, y + 1, s.getZ() - 30.5), Vec3.ZERO, 0, 10,
                        net.minecraft.world.level.portal.TeleportTransition.DO_NOTHING));
                return 1;
            }))
            .then(Commands.literal("reset").executes(c -> {
                ServerPlayer p = c.getSource().getPlayerOrException();
                save(p, SpeedData.NONE);
                // Clears every state bit and the momentum byte along with the data.
                p.setAttached(FenteVo.SPEED_STATE, 0);
                return 1;
            })));
    }

    // --- Catching projectiles ---

    /**
     * Snatches a projectile out of the air. Pickup-allowed arrows land in the
     * inventory; anything else is simply removed.
     */
    private static boolean catchIt(ServerPlayer p, Entity thrown) {
        if (thrown == null || thrown.isRemoved()) return false;
        if (thrown instanceof net.minecraft.world.entity.projectile.arrow.AbstractArrow arrow
                && arrow.pickup == net.minecraft.world.entity.projectile.arrow.AbstractArrow.Pickup.ALLOWED) {
            // Only arrows whose pickup is ALLOWED give an arrow item. Every caught projectile is
            // discarded.
            p.getInventory().add(new ItemStack(Items.ARROW));
        }
        thrown.discard();
        p.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
        p.level().playSound(null, p.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.7f, 1.6f);
        SpeedFx.burst(p.level(), p.position().add(0, 1.3, 0), lightningOf(p), 8);
        return true;
    }

    /**
     * The Force as armour.
     *
     * @return true if the hit shouldn't land.
     */
    public static boolean shields(Entity victim, DamageSource source) {
        // Only speedster players are ever shielded.
        if (!(victim instanceof Player p) || !is(p)) return false;
        // While phasing, suffocation inside blocks never lands.
        if (has(p, PHASING) && source.is(DamageTypes.IN_WALL)) return true;
        SpeedData d = data(p);
        // A catch needs the PERCEPTION skill and either momentum over 0.3 or the PERCEPTION state
        // bit. If nothing can be caught, the other checks still run.
        if (source.is(DamageTypeTags.IS_PROJECTILE)
                && d.has(SpeedSkill.PERCEPTION) && (momentum(p) > 0.3f || has(p, PERCEPTION))
                && p instanceof ServerPlayer sp) {
            if (catchIt(sp, source.getDirectEntity())) return true;
        }
        // Friction: no fire damage at speed.
        if (d.has(SpeedSkill.FRICTION) && momentum(p) > 0.4f && source.is(DamageTypeTags.IS_FIRE)) return true;
        // Friction rank 2 and up: no fall damage while moving.
        return d.skill(SpeedSkill.FRICTION) >= 2 && source.is(DamageTypeTags.IS_FALL)
                && momentum(p) > 0.2f;
    }
}
