/*
 * Carries out the constructs each corps owns once Constructs.cast has checked and paid for them,
 * and keeps the state some of them leave running. cast routes an id to its effect. The jet and
 * gatling add a Channel that tick advances for that player every tick. Beacons join BEACONS, which
 * tickBeacons pulses into EXPOSED, and exposed reports that to callers. Rebirth rings wait in
 * REBIRTHS until reborn uses one. onDeath clears a dead entity's exposure and a dead player's
 * channel and rebirth. All maps are plain static collections keyed by player UUID or entity.
 */
package com.fentevo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Corps-owned constructs: each belongs to one corps and is offered, beside the
 * signature, only to a wearer of that corps' ring. They are priced in
 * {@link Constructs#cost} and checked and paid for in {@link Constructs#cast},
 * which hands them here. The jet and the gatling are channelled: they last
 * while the caster keeps paying, until the lifetime runs out or the caster
 * sneaks. The state they leave behind (channels, beacons, exposed foes, armed
 * rebirths) lives here.
 */
public final class CorpsConstructs {
    /**
     * Static members only; never instantiated.
     */
    private CorpsConstructs() {
    }

    /**
     * The constructs each corps owns, in the order the selection list shows them. An id belongs to
     * one corps only.
     */
    private static final Map<Corps, List<String>> OWNED = Map.of(
            Corps.GREEN, List.of("jet", "gatling", "beacon"),
            Corps.YELLOW, List.of("spikes", "saw"),
            Corps.RED, List.of("boil", "berserk", "acid"),
            Corps.BLUE, List.of("mend", "purify", "surge"),
            Corps.VIOLET, List.of("prison"),
            Corps.ORANGE, List.of("chain", "maw"),
            Corps.INDIGO, List.of("staff"),
            Corps.BLACK, List.of("scythe", "hand", "rebirth"),
            Corps.WHITE, List.of("sun"),
            Corps.ULTRAVIOLET, List.of("spear"));

    /** Charge a channel costs each second it is held. */
    private static final int UPKEEP = 5;
    /** Blocks per tick a jet carries its pilot. */
    private static final double JET_SPEED = 1.2;
    /** Ticks between gatling shots. */
    private static final int GATLING_RATE = 3;
    /** Blocks around a beacon within which foes are exposed. */
    private static final double BEACON_RANGE = 16;

    /** A channelled construct: which one, its corps, the game tick it ends on and its power. */
    private record Channel(String construct, Corps corps, int until, float power) {
    }

    /**
     * At most one channel per player UUID: channel() calls end() before putting a new one, and
     * tick() and onDeath() remove it.
     */
    private static final Map<UUID, Channel> CHANNELS = new HashMap<>();
    /** Planted beacons: each is the prop that shows it, and goes when the prop does. */
    private static final List<ConstructEntity> BEACONS = new ArrayList<>();
    /** Armed rebirths: the black ring that circles the caster until it is used or fades. */
    private static final Map<UUID, ConstructEntity> REBIRTHS = new HashMap<>();
    /**
     * Exposed entities and the game time their exposure ends. Weak keys let the dead and unloaded
     * go.
     */
    private static final Map<LivingEntity, Long> EXPOSED = new WeakHashMap<>();

    /**
     * The corps that owns a construct, or null for presets, signatures, avatars, blueprints and
     * anything else. Static data only: the construct wheel calls it on the client.
     */
    public static Corps corpsOf(String construct) {
        // Map.of iterates in no fixed order, but since an id sits in one list only, the first
        // match is the only one.
        for (Map.Entry<Corps, List<String>> e : OWNED.entrySet()) {
            if (e.getValue().contains(construct)) return e.getKey();
        }
        return null;
    }

    /** The corps' own constructs the player may shape now (Red's limit drops the rest). */
    static List<String> options(Player player, Corps corps) {
        // The stream keeps list order, so the wheel shows the corps' constructs in OWNED's order,
        // less those canShape refuses.
        return OWNED.get(corps).stream().filter(c -> CorpsTraits.canShape(player, corps, c)).toList();
    }

    /**
     * Casts a corps-owned construct. Constructs.cast has already checked and paid for it, and
     * passes its lifetime and signature power.
     */
    static void cast(ServerPlayer player, ServerLevel level, Corps corps, String construct, int lifetime, float sig) {
        // Ids not listed fall to the empty default, yet the cast sound below still plays.
        switch (construct) {
            // For the channelled pair the lifetime becomes the channel's length, not an entity's.
            case "jet", "gatling" -> channel(player, corps, construct, lifetime, sig);
            // The beacon is kept in BEACONS so tickBeacons can pulse it; it is planted wherever
            // the sight line ends, on a block or at the end of a miss.
            case "beacon" -> BEACONS.add(ConstructEntity.prop(player, corps, ConstructEntity.Prop.BEACON,
                    Constructs.target(player).getLocation(), player.getYRot(), 0, lifetime, 1f, null, null, 0f));
            case "spikes" -> spikes(player, level, corps, sig);
            // The saw flies from the ring hand at 1.2 blocks a tick along the look, lives 30 ticks
            // and carries 7 × sig damage.
            case "saw" -> ConstructEntity.prop(player, corps, ConstructEntity.Prop.SAW, Constructs.ringHand(player),
                    player.getYRot(), 0, 30, 1f, player.getLookAngle().scale(1.2), null, 7f * sig);
            case "boil" -> boil(player, level, corps, sig);
            case "berserk" -> berserk(player, corps, lifetime, sig);
            case "acid" -> acid(player, level, corps, sig);
            case "mend" -> mend(player, corps, sig);
            case "purify" -> purify(player, level, corps, lifetime);
            case "surge" -> surge(player, level, corps, sig);
            case "prison" -> prison(player, corps, lifetime);
            case "chain" -> {
                if (Constructs.target(player) instanceof EntityHitResult hit) {
                    // The chain holds the target for a third of the lifetime: 300 ticks gives 100.
                    ConstructEntity.chain(player, corps, hit.getEntity(), lifetime / 3, 0.6f);
                } else {
                    player.sendOverlayMessage(Component.translatable("message.fentevo.no_target"));
                }
            }
            case "maw" -> ConstructEntity.prop(player, corps, ConstructEntity.Prop.MAW,
                    Constructs.target(player).getLocation(), player.getYRot(), 0, 12, 1.5f, null, null, 9f * sig);
            case "staff" -> ConstructEntity.prop(player, corps, ConstructEntity.Prop.STAFF,
                    Constructs.target(player).getLocation(), player.getYRot(), 0, 16, 1f, null, null, 6f * sig);
            case "scythe" -> ConstructEntity.prop(player, corps, ConstructEntity.Prop.SCYTHE, player.position(),
                    player.getYRot(), 0, 16, 3f, null, player, 8f * sig);
            case "hand" -> hand(player, corps, sig);
            case "rebirth" -> {
                // put returns the ring it replaced, if any, so it can be discarded.
                ConstructEntity old = REBIRTHS.put(player.getUUID(), ConstructEntity.prop(player, corps,
                        ConstructEntity.Prop.RING, player.position(), player.getYRot(), 0, lifetime, 1f, null, player, 0f));
                // A second rebirth replaces the first; only one can be armed.
                if (old != null) old.discard();
            }
            case "sun" -> sun(player, level, corps, sig);
            case "spear" -> ConstructEntity.prop(player, corps, ConstructEntity.Prop.SPEAR, Constructs.ringHand(player),
                    player.getYRot(), 0, 24, 1f, player.getLookAngle().scale(1.4), null, 8f * sig);
            default -> {
            }
        }
        // Plays even when an aimed construct found no target and did nothing.
        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1f, 0.8f);
    }

    /** The living thing in the line of sight, or null after telling the caster there is none. */
    private static LivingEntity aimed(ServerPlayer player) {
        if (Constructs.target(player) instanceof EntityHitResult hit && hit.getEntity() instanceof LivingEntity living) {
            return living;
        }
        player.sendOverlayMessage(Component.translatable("message.fentevo.no_target"));
        return null;
    }

    // --- channels ---

    /** Starts a jet or gatling channel; a channel already held ends first. */
    private static void channel(ServerPlayer player, Corps corps, String construct, int lifetime, float sig) {
        // end() runs first so a held jet's pilot bit is cleared before a gatling replaces it.
        end(player);
        // A recast of the same channel would leave the old entity following too, so the caster's
        // jets and gatlings go before the new one is made.
        for (ConstructEntity old : player.level().getEntitiesOfClass(ConstructEntity.class,
                player.getBoundingBox().inflate(4), e -> (e.kind() == ConstructEntity.Kind.JET
                        || e.kind() == ConstructEntity.Kind.GATLING) && e.ownerId() == player.getId())) {
            old.discard();
        }
        // The end tick is absolute: at game time 1000 with a 200-tick lifetime, until is 1200.
        CHANNELS.put(player.getUUID(), new Channel(construct, corps, (int) player.level().getGameTime() + lifetime, sig));
        if (construct.equals("jet")) {
            ConstructEntity.jet(player, corps, lifetime);
            // the client reads this bit for the pilot pose
            player.setAttached(FenteVo.STATE, LanternPowers.state(player) | LanternPowers.PILOT);
        } else {
            ConstructEntity.gatling(player, corps, lifetime);
        }
    }

    /** True while the player channels the named construct. */
    public static boolean channelling(ServerPlayer player, String construct) {
        Channel c = CHANNELS.get(player.getUUID());
        return c != null && c.construct().equals(construct);
    }

    /** Ends the player's channel, if any, and clears the pilot bit. */
    private static void end(ServerPlayer player) {
        if (CHANNELS.remove(player.getUUID()) == null) return;
        player.setAttached(FenteVo.STATE, LanternPowers.state(player) & ~LanternPowers.PILOT);
    }

    /**
     * Per player, every tick: a held channel flies its pilot or fires its gatling, and pays its
     * upkeep once a second.
     */
    public static void tick(ServerPlayer player) {
        Channel c = CHANNELS.get(player.getUUID());
        if (c == null) return;
        // The channel ends when the caster sneaks, its time is up, or the ring can't pay the
        // upkeep.
        if (player.isShiftKeyDown() || (int) player.level().getGameTime() - c.until() > 0
                || (player.tickCount % 20 == 0 && !LanternPowers.spend(player, UPKEEP))) {
            end(player);
            return;
        }
        if (c.construct().equals("jet")) {
            // The jet carries its pilot where they look; the motion is sent to them directly, since
            // a player's motion is driven by their own client.
            player.setDeltaMovement(player.getLookAngle().scale(JET_SPEED));
            // Without this the fall distance gathered while flying would be applied when the
            // channel ends and the player lands.
            player.resetFallDistance();
            player.needsSync = true;
            player.connection.send(new ClientboundSetEntityMotionPacket(player));
        } else if (player.tickCount % GATLING_RATE == 0) {
            HitResult hit = Constructs.target(player);
            if (hit instanceof EntityHitResult e && e.getEntity() instanceof LivingEntity living) {
                living.hurtServer(player.level(), CorpsLight.light(player), 2f * c.power());
            }
            // The beam is drawn on a miss too, to wherever the sight line ended.
            ConstructEntity.beam(player, c.corps(), Constructs.ringHand(player), hit.getLocation(), 0.6f);
        }
    }

    // --- beacons and exposure ---

    /**
     * Once a second each beacon's light exposes every foe within range for two seconds, so a foe
     * stays exposed while it stays in the light.
     */
    public static void tickBeacons(MinecraftServer server) {
        // Pruning first leaves only live props for the pulse loop.
        BEACONS.removeIf(Entity::isRemoved);
        for (ConstructEntity beacon : BEACONS) {
            // Each beacon pulses on its own tickCount, so beacons planted at different times pulse
            // on different ticks.
            if (beacon.tickCount % 20 != 0 || !(beacon.level() instanceof ServerLevel level)) continue;
            for (LivingEntity foe : level.getEntitiesOfClass(LivingEntity.class,
                    beacon.getBoundingBox().inflate(BEACON_RANGE), e -> e instanceof Enemy && e.isAlive())) {
                // 40 ticks of exposure against a 20-tick pulse leaves a 20-tick overlap, so a foe
                // in range never drops out between pulses.
                EXPOSED.put(foe, level.getGameTime() + 40);
                foe.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0));
            }
        }
    }

    /** True while the entity is exposed: it takes half again as much damage. */
    public static boolean exposed(LivingEntity entity) {
        Long until = EXPOSED.get(entity);
        // Stale entries stay in the map but read false once the game time passes until.
        return until != null && entity.level().getGameTime() <= until;
    }

    // --- rebirth and death ---

    /**
     * Uses up an armed rebirth to save a dying player: half health back and regeneration. False
     * when none is armed.
     */
    public static boolean reborn(ServerPlayer player) {
        // Removed before checking, so a ring that already faded is dropped from the map as well.
        ConstructEntity ring = REBIRTHS.remove(player.getUUID());
        // The rebirth lasts as long as its ring does.
        if (ring == null || ring.isRemoved()) return false;
        ring.discard();
        // Half the maximum: 20 max health gives 10.
        player.setHealth(player.getMaxHealth() / 2f);
        // Amplifier 1 is Regeneration II, for 200 ticks (ten seconds).
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
        player.level().sendParticles(ring.corps().bigDust, player.getX(), player.getY() + 1, player.getZ(),
                60, 0.5, 0.9, 0.5, 0);
        player.level().playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1f, 0.6f);
        return true;
    }

    /** Any death ends what the dead one held: exposure, a channel (and its pilot bit), a rebirth. */
    public static void onDeath(LivingEntity victim) {
        // Covers any living victim; only players can hold a channel or a rebirth.
        EXPOSED.remove(victim);
        if (victim instanceof ServerPlayer player) {
            end(player);
            ConstructEntity ring = REBIRTHS.remove(player.getUUID());
            if (ring != null) ring.discard();
        }
    }

    // --- the constructs ---

    /** SPIKES — a spike drives up under each living thing within eight blocks, eight at most. */
    private static void spikes(ServerPlayer player, ServerLevel level, Corps corps, float sig) {
        int made = 0;
        // getEntities leaves out the caster, and the filter leaves out the caster's own minions.
        for (Entity e : level.getEntities(player, player.getBoundingBox().inflate(8),
                e -> e instanceof LivingEntity l && l.isAlive() && !Minions.isMinionOf(e, player.getUUID()))) {
            ConstructEntity.prop(player, corps, ConstructEntity.Prop.SPIKE, e.position(), player.getYRot(),
                    0, 12, 1f, null, null, 6f * sig);
            // The pre-increment breaks right after the eighth spike, so at most eight are made.
            if (++made == 8) break;
        }
    }

    /** BOIL — the target's blood boils: the more red burn stacks it carries, the harder the hit. */
    private static void boil(ServerPlayer player, ServerLevel level, Corps corps, float sig) {
        LivingEntity living = aimed(player);
        if (living == null) return;
        // The stacks are read before the hit, whose own red burn adds one. 4 damage plus 4 a
        // stack: 4 at none, 16 at three.
        living.hurtServer(level, CorpsLight.light(player), (4 + 4 * CorpsLight.burnStacks(living)) * sig);
        ConstructEntity.beam(player, corps, Constructs.ringHand(player), living.getBoundingBox().getCenter(), 1f);
    }

    /** BERSERK — rage for a third of the lifetime, and a cleaver brought down just ahead. */
    private static void berserk(ServerPlayer player, Corps corps, int lifetime, float sig) {
        // Amplifier 1 is level II; a 300-tick lifetime gives 100 ticks of each.
        player.addEffect(new MobEffectInstance(MobEffects.STRENGTH, lifetime / 3, 1));
        player.addEffect(new MobEffectInstance(MobEffects.SPEED, lifetime / 3, 1));
        // Looking straight up or down puts the cleaver at the caster's feet.
        Vec3 ahead = player.position().add(player.getLookAngle().multiply(1, 0, 1).normalize().scale(2.5));
        ConstructEntity.prop(player, corps, ConstructEntity.Prop.CLEAVER, ahead, player.getYRot(), 0, 14, 1.5f,
                null, null, 9f * sig);
    }

    /** ACID — a beam of corroding light: the target is hurt and poisoned. */
    private static void acid(ServerPlayer player, ServerLevel level, Corps corps, float sig) {
        LivingEntity living = aimed(player);
        if (living == null) return;
        living.hurtServer(level, CorpsLight.light(player), 3f * sig);
        // The poison lasts 100 × sig ticks, truncated: sig 1.25 gives 125. Amplifier 1 is Poison
        // II.
        living.addEffect(new MobEffectInstance(MobEffects.POISON, (int) (100 * sig), 1), player);
        ConstructEntity.beam(player, corps, Constructs.ringHand(player), living.getBoundingBox().getCenter(), 1f);
    }

    /** MEND — a helix from the ring hand heals the target; with no living target the caster mends. */
    private static void mend(ServerPlayer player, Corps corps, float sig) {
        // Unlike aimed, a miss sends no message; the caster is healed instead.
        LivingEntity who = Constructs.target(player) instanceof EntityHitResult hit
                && hit.getEntity() instanceof LivingEntity living ? living : player;
        who.heal(8 * sig);
        who.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0), player);
        // The helix is drawn only when healing someone else.
        if (who != player) {
            ConstructEntity.helix(player, corps, Constructs.ringHand(player), who.getBoundingBox().getCenter());
        }
    }

    /**
     * PURIFY — a dome over the caster for a third of the lifetime; every player under it is
     * cleared of harmful effects and freed of the Parallax's fear.
     */
    private static void purify(ServerPlayer player, ServerLevel level, Corps corps, int lifetime) {
        // The dome lasts a third of the lifetime, but the cleansing below happens once, at cast
        // time.
        ConstructEntity.dome(player, corps, lifetime / 3, player.position(), 5f);
        // The box reaches five blocks beyond the caster's bounding box, so it is a box, not the
        // dome's sphere, and it includes the caster.
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class, player.getBoundingBox().inflate(5))) {
            // The harmful effects are collected first, so removal does not change the effect map
            // while it is streamed.
            p.getActiveEffects().stream().filter(e -> !e.getEffect().value().isBeneficial())
                    .map(MobEffectInstance::getEffect).toList().forEach(p::removeEffect);
            ParallaxInfection.cure(p, "hope");
        }
    }

    /** SURGE — hope runs along a helix into every other ring-bearer within 16 blocks as charge. */
    private static void surge(ServerPlayer player, ServerLevel level, Corps corps, float sig) {
        // A ring-bearer is any other player for whom CorpsPowers.corpsOf is not null, of any
        // corps.
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class, player.getBoundingBox().inflate(16),
                o -> o != player && CorpsPowers.corpsOf(o) != null)) {
            // 100 × sig charge, truncated: sig 1.5 gives 150.
            LanternPowers.addCharge(p, (int) (100 * sig));
            ConstructEntity.helix(player, corps, Constructs.ringHand(player), p.getBoundingBox().getCenter());
        }
    }

    /** PRISON — a crystal grows on the target and holds it for a third of the lifetime. */
    private static void prison(ServerPlayer player, Corps corps, int lifetime) {
        LivingEntity living = aimed(player);
        if (living == null) return;
        // Amplifier 6 is Slowness VII and amplifier 3 is Mining Fatigue IV, both for a third of
        // the lifetime.
        living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, lifetime / 3, 6), player);
        living.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, lifetime / 3, 3), player);
        ConstructEntity.prop(player, corps, ConstructEntity.Prop.CRYSTAL, living.position(), player.getYRot(),
                0, lifetime / 3, Math.max(1f, living.getBbHeight() * 0.6f), null, living, 0f);
    }

    /** HAND — a dead hand rises under the target, grips it and holds it back. */
    private static void hand(ServerPlayer player, Corps corps, float sig) {
        LivingEntity living = aimed(player);
        if (living == null) return;
        // Slowness IV for three seconds, while the hand prop lasts 20 ticks and deals 5 × sig.
        living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 3), player);
        ConstructEntity.prop(player, corps, ConstructEntity.Prop.HAND, living.position(), player.getYRot(),
                0, 20, 1f, null, living, 5f * sig);
    }

    /** SUN — a sun rises over the caster: players within 12 blocks are healed, the undead set alight. */
    private static void sun(ServerPlayer player, ServerLevel level, Corps corps, float sig) {
        ConstructEntity.prop(player, corps, ConstructEntity.Prop.SUN, player.position(), player.getYRot(),
                0, 40, 1f, null, null, 0f);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(12),
                LivingEntity::isAlive)) {
            // The undead check comes first; living things that are neither undead nor players are
            // left alone.
            if (e.is(EntityTypeTags.UNDEAD)) {
                e.igniteForSeconds(8 * sig);
            } else if (e instanceof Player p) {
                // The caster is in range too, so the caster is healed as well.
                p.heal(6 * sig);
            }
        }
    }
}
