/*
 * Runs timed, per-player trials that are each bound to one homeworld, keeping every active run in
 * a static map keyed by the player's UUID. start checks Corps membership and that no run is
 * active, then stages the trial: it may teleport the player, spawn tagged mobs and set a deadline,
 * and it registers the run last. tick dispatches each active run to one handler per trial kind,
 * after first failing the run if the player died or left the homeworld's dimension. Every handler
 * ends the run through finish. finish removes the map entry, discards the run's mobs, may return
 * the player to the start point and, on a pass, hands out rewards.
 */
package com.fentevo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Trials of the Corps: one per homeworld, each voiced by that world's speaker
 * and open only to members of its Corps.
 */
public final class Trials {

    /**
     * Private constructor: the class holds only static state and helpers.
     */
    private Trials() {}

    /**
     * Each constant carries three things. The trial id is recorded by Wardrobe.completeTrial on a
     * pass. The homeworld supplies both the Corps that may enter and the dimension the player must
     * stay in. The speaker key picks the colour and name used by say. Note that QWARD's trial id
     * is "fear_chamber", while its message keys use the lower-cased constant name "qward".
     */
    public enum Kind {
        KILOWOG("kilowog", Homeworld.OA, "kilowog"),
        FEAR("fear", Homeworld.OA, "guardian"),
        QWARD("fear_chamber", Homeworld.QWARD, "weaponer"),
        ODYM("odym", Homeworld.ODYM, "saint_walker"),
        ZAMARON("zamaron", Homeworld.ZAMARON, "zamaron"),
        OKAARA("okaara", Homeworld.OKAARA, "larfleeze"),
        NOK("nok", Homeworld.NOK, "indigo1"),
        RYUT("ryut", Homeworld.RYUT, "black_hand"),
        SANCTUARY("sanctuary", Homeworld.SANCTUARY, "entity"),
        UMBRAX("umbrax", Homeworld.UMBRAX, "umbrax");

        public final String trial;
        final Homeworld world;
        final String speaker;

        Kind(String trial, Homeworld world, String speaker) {
            this.trial = trial;
            this.world = world;
            this.speaker = speaker;
        }
    }

    /**
     * Mutable state for one player's run. stage and hoop are used only by KILOWOG. done counts
     * successes, except in UMBRAX, where it counts times the player was caught. In UMBRAX,
     * nextWave also stops being a wave time and holds the tick of the last catch. home is where
     * the player stood when the run began. Mobs left in spawned are discarded by finish. progress
     * counts, per mob, the handler calls the player spent close to it.
     */
    private static final class Run {
        final Kind kind;
        int stage;
        int hoop;
        int done;
        long deadline;
        long nextWave;
        Vec3 home;
        final java.util.List<net.minecraft.world.entity.Mob> spawned = new java.util.ArrayList<>();
        final java.util.Map<net.minecraft.world.entity.Mob, Integer> progress = new java.util.HashMap<>();

        Run(Kind kind) {
            this.kind = kind;
        }
    }

    /**
     * One entry per player with an active trial. It is added as the last step of start and removed
     * as the first step of finish, so a finished run is never ticked again.
     */
    private static final Map<UUID, Run> RUNS = new HashMap<>();

    /** Tag carried by every mob a trial spawns. */
    public static final String TRAINING_TAG = "fentevo_training";
    /**
     * Gaze distance, in blocks, within which an UMBRAX watcher can catch the player. While
     * sneaking, unseen uses 5 instead.
     */
    public static final double WATCH_RANGE = 10.0;
    /**
     * Number of catches that fails UMBRAX: the third catch ends the run before any further warning
     * is sent.
     */
    public static final int SEEN_LIMIT = 3;

    /**
     * start uses this to refuse a second concurrent run for the same player.
     */
    public static boolean running(ServerPlayer p) {
        return RUNS.containsKey(p.getUUID());
    }

    /** A line from the trial's speaker, in their voice, in their colour. */
    static void say(ServerPlayer p, String who, String key, Object... args) {
        // Speakers not listed here fall back to grey 0xB0B0B8. Several speakers share the same
        // yellow.
        int color = switch (who) {
            case "kilowog" -> 0x40FF60;
            case "guardian" -> 0x62A6FF;
            case "weaponer" -> 0xFFD21F;
            case "saint_walker" -> 0x3FA9FF;
            case "zamaron" -> 0xD24BFF;
            case "larfleeze" -> 0xFF8A1F;
            case "indigo1" -> 0x9C8CFF;
            case "sinestro" -> 0xFFD21F;
            case "bleez" -> 0xFF3B3B;
            case "lyssa" -> 0xFFD21F;
            case "entity" -> 0xF2F6FF;
            case "umbrax" -> 0xB060FF;
            default -> 0xB0B0B8;
        };
        // Builds "[name] " tinted in the speaker colour, then appends the translated line in its
        // own pale colour, so the body never inherits the speaker tint.
        var name = net.minecraft.network.chat.Component.translatable("entity.fentevo." + who);
        p.sendSystemMessage(net.minecraft.network.chat.Component.literal("[").append(name).append("] ")
                .withColor(color)
                .append(net.minecraft.network.chat.Component.translatable(key, args).withColor(0xE8F4FF)));
    }

    /** Spawns a glowing, tagged trial mob whose helmet never drops. */
    private static net.minecraft.world.entity.Mob spawn(ServerLevel level,
            net.minecraft.world.entity.EntityType<?> type, net.minecraft.core.BlockPos at,
            ServerPlayer target, String nameKey, int effectTicks) {
        // Returns null when the spawn does not produce a Mob. Every caller checks for null before
        // adding the result to run.spawned.
        if (!(type.spawn(level, at, net.minecraft.world.entity.EntitySpawnReason.EVENT) instanceof net.minecraft.world.entity.Mob m)) return null;
        m.addTag(TRAINING_TAG);
        m.setCustomName(net.minecraft.network.chat.Component.translatable(nameKey));
        // Both effects last effectTicks ticks at amplifier 0, with their particles hidden.
        // effectTicks is roughly the trial's time limit, so the glow fades around the deadline.
        m.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.GLOWING, effectTicks, 0, false, false));
        m.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.FIRE_RESISTANCE, effectTicks, 0, false, false));
        m.setItemSlot(net.minecraft.world.entity.EquipmentSlot.HEAD,
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.LEATHER_HELMET));
        m.setDropChance(net.minecraft.world.entity.EquipmentSlot.HEAD, 0f);
        // Callers pass a null target for the passive villagers and watchers.
        if (target != null) m.setTarget(target);
        return m;
    }

    /**
     * Picks a random point on a circle of radius r around c at the same Y. The int casts truncate
     * toward zero, so for example r=6 at 45° gives offset (4,0,4), about 5.7 blocks away rather
     * than 6.
     */
    private static net.minecraft.core.BlockPos around(ServerLevel level, net.minecraft.core.BlockPos c, int r) {
        double a = level.getRandom().nextDouble() * Math.PI * 2;
        return c.offset((int) (Math.cos(a) * r), 0, (int) (Math.sin(a) * r));
    }

    /** Only members of the homeworld's Corps may take its trial. */
    public static boolean eligible(ServerPlayer p, Kind kind) {
        // Eligibility is an identity comparison between the player's Corps and the Corps of the
        // kind's homeworld.
        return CorpsPowers.corpsOf(p) == kind.world.corps;
    }

    public static void start(ServerPlayer p, Kind kind) {
        // Both refusals are silent: no message and no state change.
        if (!eligible(p, kind) || running(p)) return;
        ServerLevel level = p.level();
        Run run = new Run(kind);
        // home is captured before any teleport below, so finish can return the player to where
        // they started.
        run.home = p.position();
        long now = level.getGameTime();
        Homeworld h = kind.world;
        switch (kind) {
            case KILOWOG -> {
                // 90 seconds (1800 ticks) to fly the hoop course. The drone stage gets its own
                // deadline later.
                run.deadline = now + 20 * 90L;
            }
            case FEAR -> {
                // FEAR puts the player on top of the fear chamber block, blinds them for 1000
                // ticks, allows 45 s, and schedules the first wave 40 ticks in.
                BlockPos c = Oa.fearChamber();
                p.teleportTo(c.getX() + 0.5, c.getY() + 1, c.getZ() + 0.5);
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 1000, 0, false, false));
                run.deadline = now + 20 * 45L;
                run.nextWave = now + 40;
            }
            case QWARD, NOK, OKAARA -> {
                BlockPos c = HomeworldPeople.hall(h);
                p.teleportTo(c.getX() + 0.5, c.getY() + 1, c.getZ() + 0.5);
                if (kind == Kind.QWARD) {
                    p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 900, 0, false, false));
                }
                // QWARD lasts 40 s, NOK and OKAARA 100 s. The int product is widened to long.
                // nextWave matters only for QWARD here, because only survive reads it.
                run.deadline = now + 20 * (kind == Kind.QWARD ? 40 : 100);
                run.nextWave = now + 30;
                if (kind == Kind.OKAARA) {
                    // OKAARA spawns six thieves, one of each type, at random points 6 blocks
                    // around the hall, one block up. The whole group must be killed in defeat.
                    var stolen = new net.minecraft.world.entity.EntityType<?>[]{
                            net.minecraft.world.entity.EntityTypes.VINDICATOR,
                            net.minecraft.world.entity.EntityTypes.PIGLIN_BRUTE,
                            net.minecraft.world.entity.EntityTypes.SKELETON,
                            net.minecraft.world.entity.EntityTypes.SPIDER,
                            net.minecraft.world.entity.EntityTypes.HUSK,
                            net.minecraft.world.entity.EntityTypes.PILLAGER};
                    for (var t : stolen) {
                        var m = spawn(level, t, around(level, c, 6).above(), p,
                                "trial.fentevo.okaara.stolen", 20 * 110);
                        if (m != null) run.spawned.add(m);
                    }
                }
                if (kind == Kind.NOK) {
                    // NOK spawns four vindicator prisoners around the hall. compassion requires
                    // wearing each one down without killing it.
                    for (int i = 0; i < 4; i++) {
                        var m = spawn(level, net.minecraft.world.entity.EntityTypes.VINDICATOR,
                                around(level, c, 6).above(), p,
                                "trial.fentevo.nok.prisoner", 20 * 110);
                        if (m != null) run.spawned.add(m);
                    }
                }
            }
            case ODYM, ZAMARON -> {
                // ODYM places four pilgrims and ZAMARON three heartless, evenly spaced on a
                // radius-20 ring around the world origin, offset by 0.4 rad. Example: ODYM i=1
                // gives a≈1.97 rad, so x=(int)-7.79=-7 and z=(int)18.42=18, standing one block
                // above the generated height there.
                for (int i = 0; i < (kind == Kind.ODYM ? 4 : 3); i++) {
                    double a = i * Math.PI * 2 / (kind == Kind.ODYM ? 4 : 3) + 0.4;
                    int x = (int) (Math.cos(a) * 20), z = (int) (Math.sin(a) * 20);
                    var at = new net.minecraft.core.BlockPos(x,
                            (int) Math.floor(PlanetChunkGenerator.height(h.id, x, z)) + 1, z);
                    var m = kind == Kind.ODYM
                            ? spawn(level, net.minecraft.world.entity.EntityTypes.VILLAGER, at, null,
                                    "trial.fentevo.odym.pilgrim", 20 * 130)
                            : spawn(level, net.minecraft.world.entity.EntityTypes.ZOMBIE, at, p,
                                    "trial.fentevo.zamaron.heartless", 20 * 130);
                    if (m != null) {
                        // Pilgrims are frozen (NoAi plus Slowness IV) and have no target. The
                        // heartless zombies hunt the player.
                        if (kind == Kind.ODYM) {
                            m.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                                    net.minecraft.world.effect.MobEffects.SLOWNESS, 20 * 130, 3, false, false));
                            m.setNoAi(true);
                        }
                        run.spawned.add(m);
                    }
                }
                // Both ring trials get 120 seconds.
                run.deadline = now + 20 * 120L;
            }
            case RYUT -> {
                // RYUT allows 50 s, with the first wave one second in.
                run.deadline = now + 20 * 50L;
                run.nextWave = now + 20;
            }
            case SANCTUARY -> {
                // Five dying villagers in a ring around the landmark.
                var tree = HomeworldPeople.landmark(h);
                // Spacing is 72° on a radius-14 ring around the landmark, offset by 0.3 rad. The
                // Wither effect lasts the whole 110 s, so an untended villager can die before the
                // 100 s deadline.
                for (int i = 0; i < 5; i++) {
                    double a = i * Math.PI * 2 / 5 + 0.3;
                    int x = tree.getX() + (int) (Math.cos(a) * 14), z = tree.getZ() + (int) (Math.sin(a) * 14);
                    var at = new net.minecraft.core.BlockPos(x,
                            (int) Math.floor(PlanetChunkGenerator.height(h.id, x, z)) + 1, z);
                    var m = spawn(level, net.minecraft.world.entity.EntityTypes.VILLAGER, at, null,
                            "trial.fentevo.sanctuary.dying", 20 * 110);
                    if (m != null) {
                        m.setNoAi(true); // unable to flee: they are dying where they lie
                        m.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                                net.minecraft.world.effect.MobEffects.WITHER, 20 * 110, 0, false, true));
                        run.spawned.add(m);
                    }
                }
                run.deadline = now + 20 * 100L;
            }
            case UMBRAX -> {
                // Four watchers; their positions are driven each tick by unseen().
                for (int i = 0; i < 4; i++) {
                    var m = spawn(level, net.minecraft.world.entity.EntityTypes.ENDERMAN,
                            new net.minecraft.core.BlockPos(9, HomeworldPeople.plazaY(h) + 1, 0), null,
                            "trial.fentevo.umbrax.watcher", 20 * 70);
                    if (m != null) {
                        m.setNoAi(true);
                        run.spawned.add(m);
                    }
                }
                // Here nextWave is the last-catch time. Setting it to the start tick gives a
                // 40-tick grace before the first catch can count.
                run.nextWave = now;
                // unseen recovers the start tick as deadline minus 1200, so this 60 s figure must
                // match the one used there.
                run.deadline = now + 20L * 60;
            }
        }
        // The start message key uses the lower-cased constant name, e.g. NOK gives
        // "trial.fentevo.nok.start".
        say(p, kind.speaker, "trial.fentevo." + kind.name().toLowerCase(Locale.ROOT) + ".start");
        RUNS.put(p.getUUID(), run);
    }

    private static void finish(ServerPlayer p, Run run, boolean passed, String key) {
        // The entry is removed first, so later tick calls for this player return immediately.
        RUNS.remove(p.getUUID());
        // Every mob still listed is discarded, including freed pilgrims and healed villagers. Mobs
        // already pruned from the list are left alone.
        run.spawned.forEach(net.minecraft.world.entity.Entity::discard);
        ServerLevel level = p.level();
        // Darkness is cleared for every kind, not only for those that applied it.
        p.removeEffect(MobEffects.DARKNESS);
        // Only FEAR, QWARD, OKAARA and NOK teleported the player at start. Those four return the
        // player home, and only if the player is alive and still in the homeworld's dimension.
        boolean anchored = run.kind == Kind.KILOWOG || run.kind == Kind.ODYM
                || run.kind == Kind.ZAMARON || run.kind == Kind.RYUT
                || run.kind == Kind.SANCTUARY || run.kind == Kind.UMBRAX;
        if (!anchored && p.isAlive() && level.dimension() == run.kind.world.key()) {
            p.teleportTo(run.home.x, run.home.y, run.home.z);
        }
        say(p, run.kind.speaker, key);
        // A failure ends here after the message. A pass records the trial, grants 450 XP, and
        // applies any kind-specific reward below.
        if (!passed) return;
        Wardrobe.completeTrial(p, run.kind.trial);
        Progression.addXp(p, 450);
        if (run.kind == Kind.FEAR) ParallaxInfection.cure(p, "will");
        if (run.kind == Kind.OKAARA) {
            ItemStack gold = new ItemStack(Items.GOLD_BLOCK, 8);
            // If the inventory add reports failure, the stack is dropped at the player's position
            // instead.
            if (!p.getInventory().add(gold)) p.spawnAtLocation(level, gold);
            ItemStack gem = new ItemStack(Items.DIAMOND, 4);
            if (!p.getInventory().add(gem)) p.spawnAtLocation(level, gem);
        }
        Corps corps = run.kind.world.corps;
        // The toast sound and the particles are sent to everyone nearby, tinted in the colour of
        // the homeworld's Corps.
        level.playSound(null, p.blockPosition(), net.minecraft.sounds.SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                net.minecraft.sounds.SoundSource.PLAYERS, 1f, 1f);
        level.sendParticles(LanternParticles.glyph(corps.color),
                p.getX(), p.getY() + 1, p.getZ(), 14, 0.6, 0.8, 0.6, 0);
        level.sendParticles(LanternParticles.shockwave(corps.color, 5.0f),
                p.getX(), p.getY() + 0.1, p.getZ(), 1, 0, 0, 0, 0);
    }

    /**
     * Message keys use the lower-cased enum name, for example QWARD gives
     * "trial.fentevo.qward.fail", not the trial id.
     */
    private static String key(Run run, String what) {
        return "trial.fentevo." + run.kind.name().toLowerCase(Locale.ROOT) + "." + what;
    }

    public static void tick(ServerPlayer p) {
        // No run means nothing to do. This check lets tick be called for every player.
        Run run = RUNS.get(p.getUUID());
        if (run == null) return;
        ServerLevel level = p.level();
        long now = level.getGameTime();
        // Death or leaving the homeworld dimension fails any kind before its own rules are
        // checked.
        if (!p.isAlive() || level.dimension() != run.kind.world.key()) {
            finish(p, run, false, key(run, "fail"));
            return;
        }
        switch (run.kind) {
            case KILOWOG -> kilowog(p, run, level, now);
            case FEAR, QWARD, RYUT -> survive(p, run, level, now);
            case ODYM -> hope(p, run, level, now);
            case ZAMARON -> crystal(p, run, level, now);
            case OKAARA -> defeat(p, run, now);
            case NOK -> compassion(p, run, now);
            case SANCTUARY -> life(p, run, level, now);
            case UMBRAX -> unseen(p, run, level, now);
        }
    }

    /**
     * Stage 0 is the hoop course against the 90 s deadline. Stage 1 waits for all drones to die
     * within 60 s.
     */
    private static void kilowog(ServerPlayer p, Run run, ServerLevel level, long now) {
        List<BlockPos> hoops = Oa.hoops();
        if (run.stage == 0) {
            if (now > run.deadline) {
                finish(p, run, false, "trial.fentevo.kilowog.slow");
                return;
            }
            // The next hoop glows; flying through it in order is the test.
            BlockPos h = hoops.get(run.hoop);
            // Every 5 ticks, draws 16 particles 22.5° apart on a radius-3 circle in the hoop's X-Y
            // plane. They are sent only to this player.
            if (now % 5 == 0) {
                for (int i = 0; i < 16; i++) {
                    double a = i * Math.PI / 8;
                    level.sendParticles(p, LanternParticles.light(Corps.GREEN.color, 1.2f), true, false,
                            h.getX() + 0.5 + Math.cos(a) * 3, h.getY() + 0.5 + Math.sin(a) * 3, h.getZ() + 0.5,
                            1, 0, 0, 0, 0);
                }
            }
            // Only the current hoop counts. The test point is 0.9 above the feet, and it must come
            // within 3 blocks of the hoop centre.
            if (p.position().add(0, 0.9, 0).distanceTo(Vec3.atCenterOf(h)) < 3.0) {
                run.hoop++;
                // Pitch climbs 0.1 per hoop: 0.9 after the first, 1.3 after the fifth.
                level.playSound(null, p.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP,
                        SoundSource.PLAYERS, 1f, 0.8f + run.hoop * 0.1f);
                level.sendParticles(LanternParticles.shockwave(Corps.GREEN.color, 3.0f),
                        h.getX() + 0.5, h.getY() + 0.5, h.getZ() + 0.5, 1, 0, 0, 0, 0);
                p.sendOverlayMessage(Component.translatable(
                        "trial.fentevo.kilowog.hoop", run.hoop, hoops.size()));
                // Once the last hoop is reached, the deadline resets to 60 s from now. Six zombies
                // spawn 60° apart on a radius-9 ring around x=0, z=ARENA_Z; i=1 lands at offset
                // (4, 7) after truncation.
                if (run.hoop >= hoops.size()) {
                    run.stage = 1;
                    run.deadline = now + 20 * 60L;
                    // Six drones spawn in a ring on the arena.
                    int y = Oa.arenaY();
                    for (int i = 0; i < 6; i++) {
                        double a = i * Math.PI / 3;
                        var m = spawn(level, net.minecraft.world.entity.EntityTypes.ZOMBIE,
                                new BlockPos((int) (Math.cos(a) * 9), y, Oa.ARENA_Z + (int) (Math.sin(a) * 9)), p,
                                "trial.fentevo.kilowog.drone", 70 * 20);
                        if (m != null) run.spawned.add(m);
                    }
                    say(p, "kilowog", "trial.fentevo.kilowog.constructs");
                }
            }
        } else {
            // Dead drones are pruned each tick. An empty list passes, and that check runs before
            // the deadline check.
            run.spawned.removeIf(m -> !m.isAlive());
            if (run.spawned.isEmpty()) finish(p, run, true, "trial.fentevo.kilowog.pass");
            else if (now > run.deadline) finish(p, run, false, "trial.fentevo.kilowog.slow");
        }
    }

    /** Fear, Qward and Ryut: hold your ground through the waves until the deadline. */
    private static void survive(ServerPlayer p, Run run, ServerLevel level, long now) {
        // Each kind has its own survival centre: the fear chamber, the Qward hall, or the Ryut
        // plaza at the origin.
        BlockPos c = switch (run.kind) {
            case FEAR -> Oa.fearChamber();
            case QWARD -> HomeworldPeople.hall(Homeworld.QWARD);
            default -> new BlockPos(0, HomeworldPeople.plazaY(Homeworld.RYUT), 0);
        };
        // Moving more than 18 blocks (RYUT) or 12 blocks (others) from the block centre fails the
        // run as fled.
        if (p.position().distanceTo(Vec3.atCenterOf(c)) > (run.kind == Kind.RYUT ? 18 : 12)) {
            finish(p, run, false, key(run, "fled"));
            return;
        }
        // Waves stop in the final 60 ticks before the deadline. For FEAR, waves come at +40, +160
        // … +760 ticks, since +880 is past +840. That makes seven waves of two husks.
        if (now >= run.nextWave && now < run.deadline - 60) {
            run.nextWave = now + 20 * (run.kind == Kind.RYUT ? 5L : 6L);
            EntityType<?>[] types = switch (run.kind) {
                case FEAR -> new EntityType<?>[]{EntityTypes.HUSK, EntityTypes.HUSK};
                case QWARD -> new EntityType<?>[]{EntityTypes.SPIDER, EntityTypes.CAVE_SPIDER};
                default -> new EntityType<?>[]{EntityTypes.ZOMBIE, EntityTypes.SKELETON,
                        EntityTypes.WITHER_SKELETON};
            };
            for (EntityType<?> t : types) {
                var m = spawn(level, t, around(level, c, run.kind == Kind.RYUT ? 11 : 6).above(), p,
                        run.kind == Kind.RYUT ? "trial.fentevo.ryut.risen" : "trial.fentevo.fear.fear",
                        20 * 60);
                if (m != null) {
                    m.addEffect(new MobEffectInstance(MobEffects.SPEED, 20 * 60, 0, false, false));
                    run.spawned.add(m);
                }
            }
            level.playSound(null, c, SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 1.6f, 0.6f);
            Corps tint = run.kind == Kind.RYUT ? Corps.BLACK : Corps.YELLOW;
            level.sendParticles(tint.bigDust, c.getX() + 0.5, c.getY() + 2, c.getZ() + 0.5,
                    30, 4, 1.5, 4, 0);
        }
        if (now % 100 == 0 && now < run.deadline) {
            // Whispers cycle whisper0 to whisper3 every 100 ticks. The index comes from absolute
            // game time, not from time since start.
            say(p, run.kind.speaker, key(run, "whisper" + ((now / 100) % 4)));
        }
        // Reaching the deadline alive and in range is the pass. Remaining mobs are discarded by
        // finish.
        if (now >= run.deadline) finish(p, run, true, key(run, "pass"));
    }

    /** Odym's: stand beside each pilgrim until hope returns to them. */
    private static void hope(ServerPlayer p, Run run, ServerLevel level, long now) {
        for (var m : run.spawned) {
            // Dead and already-hopeful pilgrims are skipped, so each pilgrim adds to done at most
            // once.
            if (!m.isAlive() || m.entityTags().contains("fentevo_hopeful")) continue;
            if (now % 10 == 0) level.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE,
                    m.getX(), m.getY() + 2.1, m.getZ(), 3, 0.2, 0.1, 0.2, 0);
            if (m.distanceTo(p) < 3.5) {
                // merge returns the updated count. Counts are never reset on walking away, so
                // closeness accumulates across separate visits.
                int k = run.progress.merge(m, 1, Integer::sum);
                if (k % 10 == 0) level.sendParticles(Corps.BLUE.dust, m.getX(), m.getY() + 1.2, m.getZ(),
                        6, 0.3, 0.5, 0.3, 0);
                if (k >= 60) {                  // three seconds standing in their light
                    m.addTag("fentevo_hopeful");
                    m.removeEffect(net.minecraft.world.effect.MobEffects.SLOWNESS);
                    m.setNoAi(false);
                    level.sendParticles(LanternParticles.glyph(Corps.BLUE.color), m.getX(), m.getY() + 1.5, m.getZ(), 6, 0.3, 0.4, 0.3, 0);
                    level.playSound(null, m.blockPosition(), net.minecraft.sounds.SoundEvents.VILLAGER_CELEBRATE, net.minecraft.sounds.SoundSource.NEUTRAL, 1f, 1f);
                    run.done++;
                    p.sendOverlayMessage(Component.translatable("trial.fentevo.odym.progress", run.done, run.spawned.size()));
                }
            }
        }
        // spawned is never pruned here. A dead pilgrim therefore still counts toward the total but
        // can never turn hopeful, which leaves only the deadline failure.
        if (run.done >= run.spawned.size()) finish(p, run, true, "trial.fentevo.odym.pass");
        else if (now > run.deadline) finish(p, run, false, "trial.fentevo.odym.fail");
    }

    /** Zamaron's: hold each heartless in a cage or heavy slowness — killing one fails. */
    private static void crystal(ServerPlayer p, Run run, ServerLevel level, long now) {
        // Iterates over a copy because held mobs are removed from run.spawned inside the loop.
        for (var m : new java.util.ArrayList<>(run.spawned)) {
            // Any death fails at once, whoever caused it.
            if (!m.isAlive()) {                 // killed: you're out
                finish(p, run, false, "trial.fentevo.zamaron.killed");
                return;
            }
            // Held means Slowness at amplifier 4 or higher, or a CAGE construct targeting this mob
            // within its bounding box grown by 2. && binds tighter than ||.
            boolean held = m.hasEffect(net.minecraft.world.effect.MobEffects.SLOWNESS) && m.getEffect(net.minecraft.world.effect.MobEffects.SLOWNESS).getAmplifier() >= 4
                    || !level.getEntitiesOfClass(ConstructEntity.class, m.getBoundingBox().inflate(2),
                            c -> c.kind() == ConstructEntity.Kind.CAGE && c.targetId() == m.getId()).isEmpty();
            if (held) {
                level.sendParticles(LanternParticles.shard(Corps.VIOLET.color), m.getX(), m.getY() + 1, m.getZ(), 16, 0.3, 0.6, 0.3, 0);
                level.sendParticles(LanternParticles.glyph(Corps.VIOLET.color), m.getX(), m.getY() + 1.4, m.getZ(), 4, 0.3, 0.4, 0.3, 0);
                // Discarding, rather than killing, keeps the released mob from tripping the death
                // check. The shown total is fixed at 3 to match the ZAMARON spawn count.
                m.discard();
                run.spawned.remove(m);
                run.done++;
                p.sendOverlayMessage(Component.translatable("trial.fentevo.zamaron.progress", run.done, 3));
            }
        }
        if (run.spawned.isEmpty()) finish(p, run, true, "trial.fentevo.zamaron.pass");
        else if (now > run.deadline) finish(p, run, false, "trial.fentevo.zamaron.fail");
    }

    /** Okaara's: defeat every thief before the deadline. */
    private static void defeat(ServerPlayer p, Run run, long now) {
        // Dead thieves are pruned, and passing needs the list empty before the deadline.
        run.spawned.removeIf(m -> !m.isAlive());
        if (run.spawned.isEmpty()) finish(p, run, true, "trial.fentevo.okaara.pass");
        else if (now > run.deadline) finish(p, run, false, "trial.fentevo.okaara.fail");
    }

    /** Life's trial: stand beside each of the dying until they recover, before any of them dies. */
    private static void life(ServerPlayer p, Run run, ServerLevel level, long now) {
        for (var m : run.spawned) {
            // The death check comes before the healed-tag skip, so a villager that dies even after
            // recovering still fails the run.
            if (!m.isAlive()) { finish(p, run, false, "trial.fentevo.sanctuary.died"); return; }
            if (m.entityTags().contains("fentevo_living")) continue;
            if (now % 10 == 0) level.sendParticles(net.minecraft.core.particles.ParticleTypes.ASH,
                    m.getX(), m.getY() + 1.2, m.getZ(), 6, 0.3, 0.5, 0.3, 0);
            if (m.distanceTo(p) < 3.5) {
                int k = run.progress.merge(m, 1, Integer::sum);
                if (k % 10 == 0) level.sendParticles(Corps.WHITE.dust, m.getX(), m.getY() + 1.2, m.getZ(), 8, 0.3, 0.5, 0.3, 0);
                // At 50 close ticks the villager is tagged, cleared of Wither, restored to full
                // health and freed to move.
                if (k >= 50) {                  // two and a half seconds standing close
                    m.addTag("fentevo_living");
                    m.removeEffect(net.minecraft.world.effect.MobEffects.WITHER);
                    m.setHealth(m.getMaxHealth());
                    m.setNoAi(false);
                    level.sendParticles(LanternParticles.glyph(Corps.WHITE.color), m.getX(), m.getY() + 1.5, m.getZ(), 6, 0.3, 0.4, 0.3, 0);
                    level.playSound(null, m.blockPosition(), net.minecraft.sounds.SoundEvents.VILLAGER_CELEBRATE, net.minecraft.sounds.SoundSource.NEUTRAL, 1f, 1f);
                    run.done++;
                    p.sendOverlayMessage(Component.translatable("trial.fentevo.sanctuary.progress", run.done, run.spawned.size()));
                }
            }
        }
        // done reaches the list size only when every villager has recovered, since any death ends
        // the run first.
        if (run.done >= run.spawned.size()) finish(p, run, true, "trial.fentevo.sanctuary.pass");
        else if (now > run.deadline) finish(p, run, false, "trial.fentevo.sanctuary.fail");
    }

    /** Umbrax's trial: stand among the watchers unseen while the gaze sweeps you — three catches fail. */
    private static void unseen(ServerPlayer p, Run run, ServerLevel level, long now) {
        BlockPos c = new BlockPos(0, HomeworldPeople.plazaY(Homeworld.UMBRAX), 0);
        // The leash is horizontal only: 16 blocks from the centre of the origin block, whatever
        // the height.
        if (Math.hypot(p.getX() - 0.5, p.getZ() - 0.5) > 16) { finish(p, run, false, "trial.fentevo.umbrax.fled"); return; }
        // Watchers circle the plaza, alternate ones in opposite directions.
        double t = (now - (run.deadline - 60L * 20)) * 0.01;
        for (int i = 0; i < run.spawned.size(); i++) {
            var m = run.spawned.get(i);
            int dir = i % 2 == 0 ? 1 : -1;
            // Base angles are 90° apart. Even-indexed watchers orbit one way and odd ones the
            // other. The radius swings between 5 and 11 with a per-watcher phase.
            double a = i * Math.PI / 2 + t * dir;
            double r = 8 + Math.sin(t * 1.7 + i) * 3;    // they drift in and out of the trial area
            double x = Math.cos(a) * r + 0.5, z = Math.sin(a) * r + 0.5;
            int top = PlanetChunkGenerator.umbraxTop((int) Math.floor(x), (int) Math.floor(z));
            // A negative umbraxTop falls back to plaza height. Otherwise the watcher stands one
            // block above the returned top.
            double y = top < 0 ? c.getY() : top + 1;
            // look is the orbit tangent in the direction of travel. The yaw from atan2(-x, z)
            // follows the convention in which yaw 0 faces +Z.
            Vec3 look = new Vec3(-Math.sin(a) * dir, 0, Math.cos(a) * dir);
            float yaw = (float) Math.toDegrees(Math.atan2(-look.x, look.z));
            // The watchers have no AI, so this placement each tick is their only movement.
            m.snapTo(x, y, z, yaw, 0f);
            m.setYHeadRot(yaw);
            m.setHealth(m.getMaxHealth());          // kept at full health so they cannot be killed
            // Draw each watcher's line of sight.
            Vec3 eye = m.getEyePosition();
            // Every 4 ticks, four particles mark the gaze at 2.2-block steps, each dropping 0.25
            // further.
            if (now % 4 == 0) for (int k = 1; k <= 4; k++) {
                Vec3 g = eye.add(look.scale(k * 2.2));
                level.sendParticles(Corps.ULTRAVIOLET.dust, g.x, g.y - k * 0.25, g.z, 1, 0.15, 0.15, 0.15, 0);
            }
            // Are you inside their regard?
            Vec3 to = p.getEyePosition().subtract(eye);
            double range = p.isShiftKeyDown() ? 5.0 : WATCH_RANGE;
            // A catch needs four things. The player must not be invisible and must be within
            // range. The eye direction must lie inside a cone within 60° of the gaze (cos > 0.5).
            // The watcher must also have line of sight.
            boolean seen = !p.isInvisible() && to.length() < range
                    && to.normalize().dot(look) > 0.5 && m.hasLineOfSight(p);
            // The 40-tick cooldown is shared by all watchers, so at most one catch counts per two
            // seconds across the group.
            if (seen && now - run.nextWave > 40) {      // one catch per 2s, so a stand is a beat not a flicker
                run.nextWave = now;
                run.done++;
                level.playSound(null, p.blockPosition(), net.minecraft.sounds.SoundEvents.ENDERMAN_STARE, net.minecraft.sounds.SoundSource.HOSTILE, 1f, 1.2f);
                level.sendParticles(LanternParticles.glyph(Corps.ULTRAVIOLET.color), p.getX(), p.getY() + 2, p.getZ(), 4, 0.3, 0.3, 0.3, 0);
                if (run.done >= SEEN_LIMIT) { finish(p, run, false, "trial.fentevo.umbrax.fail"); return; }
                // Catches below the limit warn with the running count, e.g. 1 of 3.
                say(p, "umbrax", "trial.fentevo.umbrax.seen", run.done, SEEN_LIMIT);
            }
        }
        if (now % 100 == 0 && now < run.deadline) say(p, "umbrax", "trial.fentevo.umbrax.whisper" + ((now / 100) % 4));
        // Lasting to the deadline with fewer than three catches passes.
        if (now >= run.deadline) finish(p, run, true, "trial.fentevo.umbrax.pass");
    }

    /** Compassion's: wear each prisoner down until they yield, without killing any. */
    private static void compassion(ServerPlayer p, Run run, long now) {
        for (var m : run.spawned) {
            // The death check precedes the yielded-tag skip, so killing a prisoner even after it
            // yielded still fails the run.
            if (!m.isAlive()) { finish(p, run, false, "trial.fentevo.nok.killed"); return; }
            if (m.entityTags().contains("fentevo_prisoner")) continue;
            // A prisoner yields once below 40% of max health. With 20 max health, at 7 it yields
            // and is healed to 11, then stops and forgets its target.
            if (m.getHealth() < m.getMaxHealth() * 0.4f) {
                m.addTag("fentevo_prisoner");
                m.setNoAi(true);
                m.setTarget(null);
                m.heal(4f);
                ((ServerLevel) m.level()).sendParticles(LanternParticles.glyph(Corps.INDIGO.color), m.getX(), m.getY() + 1.5, m.getZ(), 6, 0.3, 0.4, 0.3, 0);
                run.done++;
                p.sendOverlayMessage(Component.translatable("trial.fentevo.nok.progress", run.done, run.spawned.size()));
            }
        }
        // Passing needs every prisoner yielded before the deadline. A kill ends the run earlier.
        if (run.done >= run.spawned.size()) finish(p, run, true, "trial.fentevo.nok.pass");
        else if (now > run.deadline) finish(p, run, false, "trial.fentevo.nok.fail");
    }
}
