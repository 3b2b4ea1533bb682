/*
 * Lists, selects, prices and casts ring constructs, and handles the commands that save, delete and
 * list block blueprints. A selection is stored on a copy of the ring by select(). cast() reads it
 * back, checks it again against options(), and builds the charge cost from a chain of skill and
 * corps multipliers. Before dispatching, cast() sets the static lifetime, sig and currentCaster
 * fields that the per-construct helpers read, then spends the charge. Blueprint capture is a
 * two-step flow: markCorner() stores corners per player in SELECTIONS, and the save command
 * consumes them into the player's BLUEPRINTS attachment, where summon() later rebuilds them as
 * hard-light blocks.
 */
package com.fentevo;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Ring constructs. Every construct is either a <b>preset</b> (beam, fist,
 * shield, bridge, ...), a corps <b>signature</b>, an <b>avatar</b> of a stolen
 * entity type, or a <b>custom blueprint</b>: a cuboid of blocks the caster
 * selects and saves, cast back as hard light, rotated to face them. The chosen
 * construct lives on the ring; blueprints live on the player.
 * <p>Every cast spends ring charge; blueprints are priced by block count.
 */
public final class Constructs {

    /**
     * Preset id for blueprint capture mode: casting it marks selection corners and returns before
     * any charge is spent, so it needs no price in cost().
     */
    public static final String BLUEPRINT = "blueprint";

    /**
     * Prefix of saved-blueprint construct ids; the rest is the blueprint's key in the BLUEPRINTS
     * attachment, so "custom:tower" shows as just "tower" in displayName().
     */
    private static final String CUSTOM = "custom:";

    /**
     * Prefix of avatar construct ids; the rest is the entity type id, e.g.
     * {@code avatar:minecraft:zombie}.
     */
    public static final String AVATAR = "avatar:";

    /**
     * Order here is the order presets appear in options(); each is offered only when the player
     * has Skill.forConstruct of that id.
     */
    public static final List<String> PRESETS = List.of(
            "beam", "fist", "sword", "hammer", "grab", "shield", "dome", "bridge", "cage", "drill", BLUEPRINT);

    /** Base construct lifetime in ticks, before mastery and corps bonuses. */
    private static final int BASE_LIFETIME = 600;

    // per-cast result parameters, set in cast() before the switch dispatches
    private static int lifetime = BASE_LIFETIME;
    /**
     * Power multiplier read by the signature helpers: 1 + 0.35 per SIGNATURE_POWER level, times
     * 1.5 when supercharged, so level 2 gives 1.7, or 2.55 supercharged.
     */
    private static float sig = 1f;
    /**
     * line() reads this instead of taking a caster parameter, so cast() must assign it before
     * dispatching to any helper that draws a line.
     */
    private static ServerPlayer currentCaster;

    /**
     * Reach in blocks of the look rays used for targeting, teleporting, corner marking and the
     * barrage aim point.
     */
    private static final int RANGE = 48;
    /**
     * Cap on non-air blocks a saved blueprint may hold; save() rejects anything above it.
     */
    private static final int MAX_BLUEPRINT_BLOCKS = 4096;
    /**
     * save() compares it against max minus min, so a side may span at most 48 blocks inclusive (a
     * difference of 47).
     */
    private static final int MAX_BLUEPRINT_SIZE = 48;

    /** Block pattern stored relative to a corner, plus the rotation reference. */
    public record Blueprint(List<BlockPos> blocks, Direction facing) {
        /**
         * Serializes the relative positions under "blocks" and the capture direction under
         * "facing".
         */
        public static final Codec<Blueprint> CODEC = RecordCodecBuilder.create(i -> i.group(
                        BlockPos.CODEC.listOf().fieldOf("blocks").forGetter(Blueprint::blocks),
                        Direction.CODEC.fieldOf("facing").forGetter(Blueprint::facing))
                .apply(i, Blueprint::new));
    }

    /** In-progress corner selections, per caster. */
    private static final Map<UUID, BlockPos[]> SELECTIONS = new HashMap<>();

    /**
     * Only static members are used, so no instance is ever created.
     */
    private Constructs() {
    }

    /**
     * Custom ids show their bare name. Avatar ids wrap the entity type's description, or "?" if
     * the type does not resolve. Every other id is looked up as the key construct.fentevo.<id>.
     */
    public static Component displayName(String construct) {
        if (construct.startsWith(CUSTOM)) return Component.literal(construct.substring(CUSTOM.length()));
        if (construct.startsWith(AVATAR)) {
            EntityType<?> type = avatarType(construct);
            return Component.translatable("construct.fentevo.avatar",
                    type == null ? Component.literal("?") : type.getDescription());
        }
        return Component.translatable("construct.fentevo." + construct);
    }

    /** The entity type an avatar id names (null if the id doesn't parse or isn't registered). */
    public static EntityType<?> avatarType(String construct) {
        // Expects an id that starts with AVATAR; callers check startsWith before calling, since a
        // shorter string would make substring throw.
        return BuiltInRegistries.ENTITY_TYPE
                .getOptional(Identifier.tryParse(construct.substring(AVATAR.length()))).orElse(null);
    }

    /** Constructs the player can currently select: signatures, learned presets and saved blueprints. */
    public static List<String> options(Player player) {
        // Builds a fresh list in a fixed order: signature-related ids first, then learned presets,
        // then the lend option, then blueprints sorted by name. select() and cast() both check
        // membership in it.
        LanternData data = Progression.data(player);
        List<String> all = new ArrayList<>();
        Corps corps = Corps.of(LanternPowers.ring(player));
        // Every corps-derived option, from the worn ring, the second ring, stolen avatars, White
        // or Indigo, requires the SIGNATURE skill.
        if (data.has(Skill.SIGNATURE)) {
            all.add(corps.signature);
            // the worn ring's own corps constructs come with its signature
            all.addAll(CorpsConstructs.options(player, corps));
            Corps second = DualRings.second(player);
            // The second ring's signature is added only when that ring belongs to a different
            // corps and its signature is not already listed.
            if (second != null && second != corps && !all.contains(second.signature)) {
                all.add(second.signature);
            }
            // orange rings can call every stolen entity type as an avatar
            if (corps == Corps.ORANGE) {
                // Each stolen entity type id becomes an avatar option, e.g. "minecraft:zombie"
                // becomes "avatar:minecraft:zombie".
                for (String id : player.getAttachedOrElse(FenteVo.STOLEN, List.<String>of())) {
                    all.add(AVATAR + id);
                }
            }
            // white rings get every corps signature
            if (corps == Corps.WHITE) {
                for (Corps c : Corps.values()) {
                    if (!all.contains(c.signature)) all.add(c.signature);
                }
            } else if (corps == Corps.INDIGO) {
                // indigo rings borrow the signatures of ring-bearers within 32 blocks
                for (Player other : player.level().getEntitiesOfClass(Player.class,
                        player.getBoundingBox().inflate(32), o -> o != player)) {
                    // Nearby players with no corps are skipped; the contains checks keep each
                    // signature listed once.
                    Corps oc = CorpsPowers.corpsOf(other);
                    if (oc != null && !all.contains(oc.signature)) {
                        all.add(oc.signature);
                    }
                }
            }
        }
        for (String preset : PRESETS) {
            // Each preset is gated by its own skill, so a player may hold any subset of them.
            if (data.has(Skill.forConstruct(preset))) {
                all.add(preset);
            }
        }
        // Lending is offered like a preset, to the wearers LentLight allows.
        if (LentLight.canLend(player, corps)) all.add(LentLight.LEND);
        if (data.has(Skill.BLUEPRINT)) {
            // Names are sorted so the order of blueprint options does not depend on the map's
            // iteration order.
            player.getAttachedOrElse(FenteVo.BLUEPRINTS, Map.<String, Blueprint>of())
                    .keySet().stream().sorted().forEach(n -> all.add(CUSTOM + n));
        }
        return all;
    }

    /**
     * Ids that are not currently offered are ignored without any message. Otherwise the choice is
     * written into a copy of the ring, which is then saved back.
     */
    public static void select(ServerPlayer player, String construct) {
        if (!options(player).contains(construct)) return;
        ItemStack ring = LanternPowers.ring(player).copy();
        ring.set(FenteVo.CONSTRUCT, construct);
        LanternPowers.saveRing(player, ring);
        player.sendOverlayMessage(Component.translatable("message.fentevo.selected",
                displayName(construct)));
        player.level().playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                SoundSource.PLAYERS, 0.6f, 1.5f);
    }

    /** Base charge cost of a construct, before skill and corps modifiers. */
    public static int cost(String construct) {
        // An unresolved avatar type falls through to the ordinary price of 35, and a boss costs
        // 120.
        if (construct.startsWith(AVATAR)) {
            EntityType<?> type = avatarType(construct);
            // bosses cost more to call than ordinary mobs
            return type != null && CorpsPowers.isBoss(type) ? 120 : 35;
        }
        // These are base prices only; cast() applies efficiency, corps and ring multipliers
        // afterwards. Ids not listed here, including custom blueprints, price at 0 here.
        return switch (construct) {
            case "beam" -> 15;
            case "fist", "grab" -> 20;
            case "bridge" -> 25;
            case "shield", "cage", "sword" -> 30;
            case "drill" -> 35;
            case "hammer", "dome" -> 45;
            case "barrage", "napalm", "crystal" -> 40;
            case "fear", "avarice", "rise", "control" -> 50;
            case "teleport" -> 30;
            case "life" -> 90;
            case "hope" -> 80;
            // corps-owned constructs (CorpsConstructs); a channel also pays its upkeep each second
            case "saw", "acid", "mend", "chain", "staff" -> 25;
            case "jet", "gatling", "boil", "maw", "hand", "spear" -> 30;
            case "spikes", "berserk", "prison", "scythe" -> 35;
            case "beacon", "purify" -> 40;
            case "sun" -> 45;
            case "surge" -> 50;
            case "rebirth" -> 90;
            default -> 0;   // blueprints are priced per block in cast()
        };
    }

    /**
     * Reads the selected construct from the ring and checks it again. It handles the
     * blueprint-marking and lending modes, then prices the cast and applies the per-cast lifetime
     * and sig values. Charge is spent before any effect runs, so a helper that finds no target
     * still consumes it.
     */
    public static void cast(ServerPlayer player) {
        ItemStack ring = LanternPowers.ring(player);
        Corps corps = Corps.of(ring);
        // A ring with no stored construct casts the beam.
        String construct = ring.getOrDefault(FenteVo.CONSTRUCT, "beam");

        // The stored choice may have stopped being valid since select(): a skill lost, a blueprint
        // deleted, or an Indigo neighbor moved away. In that case the cast quietly falls back to
        // the beam.
        if (!options(player).contains(construct)) {
            construct = "beam";
        }
        // a second ring's own signature is cast with that ring's corps and paid from it
        Corps second = DualRings.second(player);
        // Example: wearing Green with a Blue second ring and casting Blue's signature switches
        // corps to Blue and later spends from the second ring. If both rings share that signature,
        // the worn ring pays.
        boolean fromSecond = second != null && second != corps && construct.equals(second.signature)
                && !construct.equals(corps.signature);
        if (fromSecond) corps = second;
        // Checked after the corps switch but before both blueprint marking and lending, so dormant
        // rings block every mode.
        if (DualRings.dormant(player)) {
            player.sendOverlayMessage(Component.translatable("message.fentevo.rings_flicker"));
            return;
        }

        // Corner marking costs nothing and grants no XP, because it returns before pricing.
        if (construct.equals(BLUEPRINT)) {   // blueprint mode marks selection corners instead of casting
            if (player.pick(RANGE, 0f, false) instanceof BlockHitResult b
                    && b.getType() == HitResult.Type.BLOCK) {
                markCorner(player, b.getBlockPos());
            } else {
                player.sendOverlayMessage(Component.translatable("message.fentevo.blueprint_hint"));
            }
            return;
        }
        if (construct.equals(LentLight.LEND)) {   // lending pays from half the giver's charge itself
            LentLight.lend(player, corps);
            return;
        }
        // Corps traits may veto the construct here; this happens before pricing, so nothing is
        // charged.
        if (!CorpsTraits.allowConstruct(player, corps, construct)) return;

        int cost;
        Blueprint blueprint = null;
        if (construct.startsWith(CUSTOM)) {
            blueprint = player.getAttachedOrElse(FenteVo.BLUEPRINTS, Map.<String, Blueprint>of())
                    .get(construct.substring(CUSTOM.length()));
            // A missing blueprint also rewrites the ring's selection to beam, so the next cast
            // does not reach this branch again.
            if (blueprint == null) {  // deleted blueprint — fall back to the beam
                select(player, "beam");
                return;
            }
            // one charge per eight blocks, at least ten
            cost = Math.max(10, blueprint.blocks().size() / 8);
        } else {
            cost = cost(construct);
        }
        // Each EFFICIENCY level takes off 15%. At level 2 a cost of 30 becomes round(30 × 0.7) =
        // 21. The max keeps the result at 1 or more even if the factor reaches zero or below.
        cost = Math.max(1, Math.round(cost * (1f - 0.15f * Progression.level(player, Skill.EFFICIENCY))));
        // The multipliers apply in sequence, and each one rounds. A fist (20) at efficiency 1
        // becomes 17, and on a Green ring round(17 × 0.8) = 14.
        if (LanternPowers.has(player, LanternPowers.CENTRAL_ACTIVE)) cost = Math.max(1, Math.round(cost * 0.9f));
        if (corps == Corps.GREEN) cost = Math.max(1, Math.round(cost * 0.8f));
        // White has no floor of its own, but the cost is already at least 1, and round(1 × 1.3) is
        // still 1.
        if (corps == Corps.WHITE) cost = Math.round(cost * 1.3f);
        if (CorpsPowers.supercharged(player)) cost = Math.max(1, Math.round(cost * 0.6f));
        cost = Math.max(1, Math.round(cost * DualRings.costMultiplier(player, fromSecond)));
        // blue rings cost a quarter more without a green ring-bearer within 24 blocks
        if (corps == Corps.BLUE && player.level().getEntitiesOfClass(ServerPlayer.class,
                player.getBoundingBox().inflate(24), o -> o != player && CorpsPowers.corpsOf(o) == Corps.GREEN).isEmpty()) {
            cost = Math.round(cost * 1.25f);
        }
        // The trait multiplier is applied last, so it scales the result of every earlier
        // adjustment.
        cost = Math.max(1, Math.round(cost * CorpsTraits.costMultiplier(player, corps)));
        // MASTERY adds 50% per level, and CENTRAL_NEAR multiplies by 1.5. Mastery 2 with
        // CENTRAL_NEAR gives 600 × 2 × 1.5 = 1800 ticks, and Green then raises that to 2250.
        lifetime = (int) (BASE_LIFETIME * (1 + 0.5 * Progression.level(player, Skill.MASTERY))
                * (LanternPowers.has(player, LanternPowers.CENTRAL_NEAR) ? 1.5 : 1));
        sig = 1f + 0.35f * Progression.level(player, Skill.SIGNATURE_POWER);
        if (corps == Corps.GREEN) lifetime = lifetime * 5 / 4;   // constructs hold 25% longer
        if (CorpsPowers.supercharged(player)) sig *= 1.5f;
        // Both lifetime and sig are already overwritten at this point, even when the spend fails
        // and the cast is abandoned.
        if (!(fromSecond ? LanternPowers.spend2(player, cost) : LanternPowers.spend(player, cost))) {
            RingVoice.say(player, Component.translatable("voice.fentevo.insufficient_power"));
            return;
        }

        ServerLevel level = player.level();
        // The pose is started before dispatch; sword and drill start it again after spawning their
        // entity.
        LanternPowers.ringPose(player);
        // Set before the switch because line() reads it during the signature helpers.
        currentCaster = player;
        switch (construct) {
            case "beam" -> beam(player, level, corps);
            case "fist" -> fist(player, level, corps);
            case "hammer" -> hammer(player, level, corps);
            case "sword" -> { ConstructEntity.sword(player, corps, 13f); LanternPowers.ringPose(player); }
            case "drill" -> { ConstructEntity.drill(player, corps); LanternPowers.ringPose(player); level.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.8f, 1.6f); }
            case "grab" -> grab(player, level, corps);
            case "shield" -> shield(player, level, corps);
            case "dome" -> dome(player, level, corps);
            case "bridge" -> bridge(player, level, corps);
            case "cage" -> cage(player, level, corps);
            case "barrage" -> barrage(player, level, corps);
            case "fear" -> fear(player, level, corps);
            case "napalm" -> napalm(player, level, corps);
            case "hope" -> hope(player, level, corps);
            case "crystal" -> crystal(player, level, corps);
            case "avarice" -> avarice(player, level, corps);
            case "teleport" -> teleport(player, level, corps);
            case "rise" -> rise(player, level, corps);
            case "life" -> life(player, level, corps);
            case "control" -> control(player, level, corps);
            // Ids without their own case go to avatars, then corps-owned constructs, which receive
            // lifetime and sig explicitly, and otherwise to summon() with the looked-up blueprint.
            default -> {
                if (construct.startsWith(AVATAR)) {
                    avatar(player, level, corps, avatarType(construct));
                } else if (CorpsConstructs.corpsOf(construct) != null) {
                    CorpsConstructs.cast(player, level, corps, construct, lifetime, sig);
                } else {
                    summon(player, level, corps, blueprint);
                }
            }
        }
        // XP is a tenth of the final cost, at least 1: a cost of 45 gives 4, and a cost of 7 gives
        // 1.
        Progression.addXp(player, Math.max(1, cost / 10));
    }

    // --- corps signatures ---

    /** A fanned volley of projectiles at up to eight visible targets in front of the caster. */
    private static void barrage(ServerPlayer player, ServerLevel level, Corps corps) {
        // Candidates must be alive, not the caster's own minions, within a 24-block box, inside a
        // cone where the dot product with the look is at least 0.6, and in line of sight.
        Vec3 from = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        List<Vec3> targets = new ArrayList<>();
        for (Entity e : level.getEntities(player, player.getBoundingBox().inflate(24),
                e -> e instanceof LivingEntity le && le.isAlive() && !Minions.isMinionOf(e, player.getUUID()))) {
            Vec3 to = e.getBoundingBox().getCenter();
            if (to.subtract(from).normalize().dot(look) >= 0.6 && player.hasLineOfSight(e)) {
                targets.add(to);
                // The scan stops at eight targets, so any further candidates are ignored.
                if (targets.size() == 8) break;
            }
        }
        // Shots without a real target fly at the point the look ray reaches, whether a block or
        // the end of range.
        Vec3 aim = player.pick(RANGE, 0, false).getLocation();
        while (targets.size() < 6) targets.add(aim);   // fill up to six shots on the aim point
        Vec3 right = look.cross(new Vec3(0, 1, 0)).normalize();   // looking straight up/down has no cross product
        if (right.lengthSqr() < 1.0e-4) right = new Vec3(1, 0, 0);
        Vec3 up = right.cross(look).normalize();
        for (int i = 0; i < targets.size(); i++) {   // launch points on an arc behind the caster, staggered delays
            // Angles spread evenly from 0.1π to 0.9π. The divisor is never zero because there are
            // always six or more shots: with six, the angles step by 0.16π.
            double a = Math.PI * (0.1 + 0.8 * i / (targets.size() - 1.0));
            Vec3 at = from.add(look.scale(-0.6)).add(right.scale(Math.cos(a) * 1.9))
                    .add(up.scale(Math.sin(a) * 1.2 + 0.3));
            // Damage scales with sig; the last argument rises by two per shot, so the launches
            // stagger from 8 upward.
            ConstructEntity.volley(player, corps, at, targets.get(i), 6f * sig, 8 + i * 2);
        }
        level.playSound(null, player.blockPosition(),
                SoundEvents.TRIDENT_RIPTIDE_1.value(), SoundSource.PLAYERS, 0.8f, 1.6f);
    }

    /** FEAR — weakens, slows and knocks back everything nearby. */
    private static void fear(ServerPlayer player, ServerLevel level, Corps corps) {
        // Hits every living entity in a 12-block box except the caster, allies included. The
        // scaled durations and amplifiers make weakness II, slowness V and mining fatigue III.
        List<LivingEntity> scared = new ArrayList<>();
        for (Entity e : level.getEntities(player, player.getBoundingBox().inflate(12),
                e -> e instanceof LivingEntity le && le.isAlive())) {
            LivingEntity living = (LivingEntity) e;
            living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, (int) (200 * sig), 1), player);
            living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, (int) (100 * sig), 4), player);
            living.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, (int) (200 * sig), 2), player);
            if (living instanceof Player) {
                // Darkness has a fixed duration, unscaled by sig, and is applied to players only.
                living.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 120, 0), player);
            }
            // The knockback is horizontal only, 1.2 blocks per tick straight away from the caster,
            // plus a fixed 0.4 lift.
            Vec3 away = living.position().subtract(player.position()).multiply(1, 0, 1).normalize().scale(1.2);
            living.push(away.x, 0.4, away.z);  // needsSync sends the new motion to clients
            living.needsSync = true;
            scared.add(living);
        }
        // Corps traits receive every entity that was just affected so they can add their own
        // follow-up.
        CorpsTraits.fearConstructs(player, level, scared);
        // A 12-block particle ring matching the effect radius, 64 points at three radii.
        ring(level, corps, player.position().add(0, 1, 0), 12, 64);
        level.playSound(null, player.blockPosition(), SoundEvents.WARDEN_ROAR, SoundSource.PLAYERS, 0.8f, 1.3f);
    }

    /** NAPALM — a cone of fire along the look direction. */
    private static void napalm(ServerPlayer player, ServerLevel level, Corps corps) {
        // Entities are first gathered in a 10-block box, then filtered to a true 10-block distance
        // and a cone where the dot product is at least 0.7.
        Vec3 from = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        for (Entity e : level.getEntities(player, player.getBoundingBox().inflate(10),
                e -> e instanceof LivingEntity le && le.isAlive())) {
            Vec3 to = e.getBoundingBox().getCenter().subtract(from);
            if (to.length() > 10 || to.normalize().dot(look) < 0.7) continue;  // only inside the cone
            // Both the damage and the burn time scale with sig; the wither II that follows has a
            // fixed 5 seconds.
            e.hurtServer(level, level.damageSources().playerAttack(player), 7 * sig);
            e.igniteForSeconds(8 * sig);
            if (e instanceof LivingEntity burning) {
                burning.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 1), player);
            }
        }
        // flames stream from just below the eyes
        Vec3 mouth = from.add(look.scale(0.8)).add(0, -0.3, 0);
        RandomSource random = level.getRandom();
        for (int i = 0; i < 90; i++) {   // count 0 makes the offsets a velocity
            Vec3 v = look.add((random.nextDouble() - 0.5) * 0.35,
                    (random.nextDouble() - 0.5) * 0.35,
                    (random.nextDouble() - 0.5) * 0.35).normalize();
            double speed = 0.5 + random.nextDouble() * 0.6;
            level.sendParticles(i % 3 == 0 ? ParticleTypes.SOUL_FIRE_FLAME : ParticleTypes.FLAME,
                    mouth.x, mouth.y, mouth.z, 0, v.x, v.y, v.z, speed);
        }
        // Twenty samples every half block reach 10 blocks out, and the spread grows from 0.05 to
        // 1.0.
        for (int i = 1; i <= 20; i++) {  // widening corps-colored core along the cone
            Vec3 p = from.add(look.scale(i * 0.5));
            double spread = i * 0.05;
            level.sendParticles(corps.bigDust, p.x, p.y, p.z, 3, spread, spread, spread, 0);
        }
        level.playSound(null, player.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1f, 0.7f);
    }

    /** HOPE — heals nearby players and tops up other players' ring charge. */
    private static void hope(ServerPlayer player, ServerLevel level, Corps corps) {
        // The box includes the caster, so the caster is healed and given regeneration too, but is
        // excluded from the charge top-up.
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class, player.getBoundingBox().inflate(10))) {
            p.heal(8 * sig);
            p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1), player);
            ItemStack ring = LanternPowers.ring(p);
            if (!ring.isEmpty() && p != player) {
                ItemStack topped = ring.copy();
                // Adds 150 charge capped at MAX_CHARGE, written into a copy of the ring that is
                // then saved.
                topped.set(FenteVo.CHARGE, Math.min(FenteVo.MAX_CHARGE, PowerRingItem.charge(ring) + 150));
                LanternPowers.saveRing(p, topped);
            }
            level.sendParticles(corps.bigDust, p.getX(), p.getY() + 1, p.getZ(), 30, 0.4, 0.8, 0.4, 0);
        }
        ring(level, corps, player.position().add(0, 0.2, 0), 10, 48);
        level.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1f, 1.8f);
    }

    /** CRYSTAL — slows the target and encases it in a hollow box of hard light. */
    private static void crystal(ServerPlayer player, ServerLevel level, Corps corps) {
        // Only a living entity under the crosshair qualifies; a block hit or a miss reports no
        // target, after the charge has already been spent.
        if (!(target(player) instanceof EntityHitResult hit) || !(hit.getEntity() instanceof LivingEntity living)) {
            player.sendOverlayMessage(Component.translatable("message.fentevo.no_target"));
            return;
        }
        living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, (int) (300 * sig), 4), player);
        BlockPos base = living.blockPosition();
        // The shell spans from one below the feet to the rounded-up height. A zombie-sized mob
        // (height ≈1.95, width 0.6) gives h = 2 and w = 1: a 3×4×3 box with its two interior cells
        // left empty, so 34 blocks.
        int h = (int) Math.ceil(living.getBbHeight());
        int w = living.getBbWidth() > 1 ? 2 : 1;  // wider shell for wide mobs
        for (int x = -w; x <= w; x++) {
            for (int y = -1; y <= h; y++) {
                for (int z = -w; z <= w; z++) {
                    if (Math.abs(x) == w || Math.abs(z) == w || y == -1 || y == h) {
                        HardLightBlock.place(level, base.offset(x, y, z), lifetime, corps);
                    }
                }
            }
        }
        level.playSound(null, base, SoundEvents.AMETHYST_CLUSTER_PLACE, SoundSource.PLAYERS, 1.2f, 0.8f);
        CorpsTraits.afterCrystal(player, living);
    }

    /** AVARICE — pulls nearby items and orbs to the caster and drains the target. */
    private static void avarice(ServerPlayer player, ServerLevel level, Corps corps) {
        // Every item and experience orb in a 16-block box is moved onto the caster, half a block
        // up, whether or not a target was hit.
        AABB area = player.getBoundingBox().inflate(16);
        for (Entity e : level.getEntities(player, area,
                e -> e instanceof ItemEntity || e instanceof ExperienceOrb)) {
            e.teleportTo(player.getX(), player.getY() + 0.5, player.getZ());
            level.sendParticles(corps.dust, e.getX(), e.getY(), e.getZ(), 6, 0.2, 0.2, 0.2, 0);
        }
        // The drain is symmetric: the target loses 6 × sig and the caster heals the same amount.
        if (target(player) instanceof EntityHitResult hit && hit.getEntity() instanceof LivingEntity living) {
            living.hurtServer(level, level.damageSources().playerAttack(player), 6 * sig);
            player.heal(6 * sig);
            line(level, corps, player.getEyePosition(), living.getBoundingBox().getCenter());
        }
        level.playSound(null, player.blockPosition(), SoundEvents.ALLAY_ITEM_TAKEN, SoundSource.PLAYERS, 1f, 0.5f + 0.1f);
    }

    /**
     * Summons a stolen entity type as a minion. Calling a boss first removes the
     * caster's previously summoned bosses.
     */
    private static void avatar(ServerPlayer player, ServerLevel level, Corps corps, EntityType<?> type) {
        // An unregistered avatar type does nothing here.
        if (type == null) return;
        boolean boss = CorpsPowers.isBoss(type);
        if (boss) {
            // Clearing the old bosses first keeps the caster at one summoned boss from this path.
            Minions.vanishBosses(level, player.getUUID());
        }
        // The last value is 15 for bosses and 30 otherwise, scaled by sig.
        Minions.summon(player, type, corps, (int) ((boss ? 15 : 30) * sig));
        level.playSound(null, player.blockPosition(), SoundEvents.ALLAY_ITEM_TAKEN, SoundSource.PLAYERS, 1f, 0.5f);
    }

    /** Teleports to the look point, landing on the face of the block that was hit. */
    private static void teleport(ServerPlayer player, ServerLevel level, Corps corps) {
        HitResult hit = player.pick(RANGE, 0, false);
        // On a block hit the caster lands at the bottom center of the cell next to the hit face.
        // On a miss they go to the ray's end point, which can be in mid-air up to RANGE away.
        Vec3 to = hit instanceof BlockHitResult b && hit.getType() == HitResult.Type.BLOCK
                ? Vec3.atBottomCenterOf(b.getBlockPos().relative(b.getDirection()))
                : hit.getLocation();
        Vec3 from = player.position();
        level.sendParticles(corps.bigDust, from.x, from.y + 1, from.z, 40, 0.3, 0.8, 0.3, 0);
        player.teleportTo(to.x, to.y, to.z);
        // Resets fall distance so a fall in progress before teleporting deals no damage on
        // landing.
        player.resetFallDistance();
        level.sendParticles(corps.bigDust, to.x, to.y + 1, to.z, 40, 0.3, 0.8, 0.3, 0);
        level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 1.3f);
    }

    /** RISE — summons undead minions for the caster. */
    private static void rise(ServerPlayer player, ServerLevel level, Corps corps) {
        // Zombie is listed twice, so each cast raises two zombies and one skeleton.
        List<EntityType<? extends Monster>> types =
                List.of(EntityTypes.ZOMBIE, EntityTypes.SKELETON, EntityTypes.ZOMBIE);
        for (var type : types) {
            Minions.summon(player, type, corps, (int) (45 * sig));
        }
        level.playSound(null, player.blockPosition(), SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 0.4f, 1.6f);
    }

    /** LIFE — heals nearby players, clears harmful effects and grants absorption. */
    private static void life(ServerPlayer player, ServerLevel level, Corps corps) {
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class, player.getBoundingBox().inflate(12))) {
            p.heal(20 * sig);
            // The harmful effects are collected into a list before removal, so the active effect
            // collection is not modified while it is being streamed.
            p.getActiveEffects().stream().filter(e -> !e.getEffect().value().isBeneficial())
                    .map(MobEffectInstance::getEffect).toList().forEach(p::removeEffect);
            p.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 600, 1), player);
            level.sendParticles(ParticleTypes.END_ROD, p.getX(), p.getY() + 1, p.getZ(),
                    30, 0.4, 0.8, 0.4, 0.05);
        }
        ring(level, corps, player.position().add(0, 0.2, 0), 12, 64);
        level.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.2f, 2f);
    }

    /** CONTROL — takes over the targeted mob as a temporary minion. */
    private static void control(ServerPlayer player, ServerLevel level, Corps corps) {
        // Only Mob instances can be controlled; players and other non-mob entities report no
        // target.
        if (!(target(player) instanceof EntityHitResult hit) || !(hit.getEntity() instanceof Mob mob)) {
            player.sendOverlayMessage(Component.translatable("message.fentevo.no_target"));
            return;
        }
        Minions.control(player, mob, corps, (int) (20 * sig));
        line(level, corps, player.getEyePosition(), mob.getEyePosition());
        level.playSound(null, mob.blockPosition(), SoundEvents.SCULK_SHRIEKER_SHRIEK, SoundSource.PLAYERS, 0.6f, 1.6f);
    }

    /** A beam from the current caster's ring hand to a point; {@code from} is not used. */
    private static void line(ServerLevel level, Corps corps, Vec3 from, Vec3 to) {
        // Whatever from is passed, the beam starts at the ring hand of the stored caster and does
        // nothing if none is set.
        ServerPlayer caster = currentCaster;
        if (caster != null) ConstructEntity.beam(caster, corps, ringHand(caster), to, 1f);
    }

    /** Approximate position of the ring hand: in front of the eyes, to the right and slightly below. */
    static Vec3 ringHand(ServerPlayer player) {
        Vec3 look = player.getLookAngle();
        // (-z, 0, x) is the horizontal perpendicular to the look: facing south (0, 0, 1) gives
        // (-1, 0, 0), the west side, which is the right hand.
        Vec3 right = new Vec3(-look.z, 0, look.x).normalize();
        return player.getEyePosition().add(look.scale(0.9))
                .add(right.scale(0.38)).add(0, -0.3, 0);
    }

    private static void ring(ServerLevel level, Corps corps, Vec3 center, double radius, int points) {
        // Draws points evenly spaced angles at three radii (a third, two thirds and the full
        // radius), so 64 points send 192 particles.
        for (int i = 0; i < points; i++) {
            double a = i * Math.PI * 2 / points;
            for (double r = radius / 3; r <= radius; r += radius / 3) {
                level.sendParticles(corps.bigDust,
                        center.x + Math.cos(a) * r, center.y, center.z + Math.sin(a) * r, 1, 0, 0.1, 0, 0);
            }
        }
    }

    // --- preset constructs ---

    /** BEAM — a hard-light beam from the ring hand to the target, striking an entity there. */
    private static void beam(ServerPlayer player, ServerLevel level, Corps corps) {
        // The damage is a fixed 6, unscaled by sig; the beam still draws to the block or miss
        // point when no entity is hit.
        HitResult hit = target(player);
        if (hit instanceof EntityHitResult e) {
            e.getEntity().hurtServer(level, level.damageSources().playerAttack(player), 6f);
        }
        ConstructEntity.beam(player, corps, ringHand(player), hit.getLocation(), 1f);
    }

    /** FIST — a fist driven from the hand where the eye looks. */
    private static void fist(ServerPlayer player, ServerLevel level, Corps corps) {
        ConstructEntity.fist(player, corps, 8f);
    }

    /** HAMMER — a slam four blocks ahead of the caster. */
    private static void hammer(ServerPlayer player, ServerLevel level, Corps corps) {
        // The look is flattened so looking up or down does not move the impact: it lands four
        // blocks ahead at foot height.
        Vec3 look = player.getLookAngle().multiply(1, 0, 1).normalize();
        Vec3 impact = player.position().add(look.scale(4));
        ConstructEntity.hammer(player, corps, impact, 10f);
        level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1f, 0.5f);
    }

    /** GRAB — pulls the targeted entity toward the caster. */
    private static void grab(ServerPlayer player, ServerLevel level, Corps corps) {
        if (target(player) instanceof EntityHitResult hit) {
            Entity e = hit.getEntity();
            // The pull is a quarter of the distance, capped at 2.5: 6 blocks away gives 1.5, while
            // 20 blocks gives 2.5. A fixed 0.35 lift is added.
            Vec3 pull = player.position().subtract(e.position()).normalize().scale(Math.min(2.5, e.distanceTo(player) * 0.25));
            e.push(pull.x, pull.y + 0.35, pull.z); // needsSync sends the new motion to clients
            e.needsSync = true;
            ConstructEntity.beam(player, corps, ringHand(player), e.getBoundingBox().getCenter(), 0.8f);
            level.playSound(null, player.blockPosition(), SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 1f, 0.7f);
        } else {
            player.sendOverlayMessage(Component.translatable("message.fentevo.no_target"));
        }
    }

    /** DOME — a protective dome around the caster. */
    private static void dome(ServerPlayer player, ServerLevel level, Corps corps) {
        // Lasts half the computed lifetime; shield and cage each get a third of it.
        ConstructEntity.bubble(player, corps, lifetime / 2, player);
        chime(player, level);
    }

    private static void shield(ServerPlayer player, ServerLevel level, Corps corps) {
        ConstructEntity.shield(player, corps, lifetime / 3);
        chime(player, level);
    }

    /** BRIDGE — a three-wide, 24-long hard-light path in the facing direction. */
    private static void bridge(ServerPlayer player, ServerLevel level, Corps corps) {
        // The path starts at the block under the feet and runs from 1 to 24 blocks ahead, three
        // wide: 72 blocks, level with the ground the caster stands on.
        Direction facing = player.getDirection();
        Direction side = facing.getClockWise();
        BlockPos start = player.blockPosition().below();
        for (int d = 1; d <= 24; d++) {
            for (int w = -1; w <= 1; w++) {
                HardLightBlock.place(level, start.relative(facing, d).relative(side, w), lifetime, corps);
            }
        }
        chime(player, level);
    }

    /** CAGE — traps the targeted entity. */
    private static void cage(ServerPlayer player, ServerLevel level, Corps corps) {
        if (target(player) instanceof EntityHitResult hit) {
            ConstructEntity.cage(player, corps, hit.getEntity(), lifetime / 3);
            chime(player, level);
        } else {
            player.sendOverlayMessage(Component.translatable("message.fentevo.no_target"));
        }
    }

    // --- blueprints ---

    private static void summon(ServerPlayer player, ServerLevel level, Corps corps, Blueprint blueprint) {
        HitResult hit = target(player);
        // A block hit builds in the cell in front of the hit face. An entity hit or a miss builds
        // at the cell containing the hit point.
        BlockPos anchor = (hit instanceof BlockHitResult b && hit.getType() != HitResult.Type.MISS)
                ? b.getBlockPos().relative(b.getDirection())   // build outside the surface that was hit
                : BlockPos.containing(hit.getLocation());
        // The +4 keeps the index non-negative before the modulo. A blueprint saved facing north
        // (2) and cast facing east (3) gives (3 − 2 + 4) % 4 = 1, one clockwise quarter turn.
        Rotation rotation = Rotation.values()[
                (player.getDirection().get2DDataValue() - blueprint.facing().get2DDataValue() + 4) % 4];
        // Positions are relative to the minimum corner, so the largest X and Z give the
        // footprint's extent from that corner.
        int sizeX = blueprint.blocks().stream().mapToInt(Vec3i::getX).max().orElse(0);
        int sizeZ = blueprint.blocks().stream().mapToInt(Vec3i::getZ).max().orElse(0);
        for (BlockPos rel : blueprint.blocks()) {
            // Shifts by half the extent (integer division: 5 gives −2) to center the footprint on
            // the anchor before rotating. Y is not shifted, so the build rises from the anchor.
            BlockPos spot = anchor.offset(rel.offset(-sizeX / 2, 0, -sizeZ / 2).rotate(rotation));
            HardLightBlock.place(level, spot, lifetime, corps);
        }
        chime(player, level);
    }

    /** The entity in the line of sight, or else the block (or miss) the look ray hits. */
    static HitResult target(ServerPlayer player) {
        // The entity search runs only up to the block hit, using its squared distance as the
        // limit, so a wall hides entities behind it. Only pickable non-spectators count.
        Vec3 from = player.getEyePosition();
        HitResult block = player.pick(RANGE, 0, false);
        Vec3 to = block.getLocation();
        EntityHitResult entity = ProjectileUtil.getEntityHitResult(player, from, to,
                player.getBoundingBox().expandTowards(to.subtract(from)).inflate(1),
                e -> e.isPickable() && !e.isSpectator(), from.distanceToSqr(to));
        return entity != null ? entity : block;
    }

    /** The block (or miss) the look ray hits within range. */
    static BlockHitResult aim(ServerPlayer player, double range) {
        // The result is cast to BlockHitResult as-is, so callers must check getType() for a miss.
        return (BlockHitResult) player.pick(range, 0, false);
    }

    private static void chime(ServerPlayer player, ServerLevel level) {
        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1f, 0.8f);
    }

    // --- selection ---

    public static void markCorner(ServerPlayer player, BlockPos pos) {
        // The corner pair is created on first use and kept per player UUID until save() removes
        // it.
        BlockPos[] sel = SELECTIONS.computeIfAbsent(player.getUUID(), k -> new BlockPos[2]);
        // Clicks alternate: the first click sets corner 1, the second sets corner 2, and a third
        // click starts a new selection by resetting corner 1 and clearing corner 2.
        if (sel[0] != null && sel[1] == null) {
            sel[1] = pos;
            // Corner 2 goes to chat while corner 1 goes to the action bar.
            player.sendSystemMessage(Component.translatable("message.fentevo.corner2", pos.toShortString()));
        } else {
            sel[0] = pos;
            sel[1] = null;
            player.sendOverlayMessage(Component.translatable("message.fentevo.corner1", pos.toShortString()));
        }
    }

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Registers /construct save <name>, /construct delete <name> (suggesting the caller's
        // saved names) and /construct list. Names are single words.
        dispatcher.register(Commands.literal("construct")
                .then(Commands.literal("save").then(Commands.argument("name", StringArgumentType.word())
                        .executes(Constructs::save)))
                .then(Commands.literal("delete").then(Commands.argument("name", StringArgumentType.word())
                        .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                ctx.getSource().getPlayerOrException()
                                        .getAttachedOrElse(FenteVo.BLUEPRINTS, Map.<String, Blueprint>of()).keySet(), b))
                        .executes(Constructs::delete)))
                .then(Commands.literal("list").executes(Constructs::list)));
    }

    private static int save(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        String name = StringArgumentType.getString(ctx, "name");
        BlockPos[] sel = SELECTIONS.get(player.getUUID());
        // Both corners are needed; a half-finished selection fails without changing anything.
        if (sel == null || sel[0] == null || sel[1] == null) {
            ctx.getSource().sendFailure(Component.translatable("message.fentevo.no_selection"));
            return 0;
        }
        // Normalizing to min and max lets the corners be marked in either order.
        BlockPos min = BlockPos.min(sel[0], sel[1]);
        BlockPos max = BlockPos.max(sel[0], sel[1]);
        BlockPos size = max.subtract(min);
        if (size.getX() >= MAX_BLUEPRINT_SIZE || size.getY() >= MAX_BLUEPRINT_SIZE || size.getZ() >= MAX_BLUEPRINT_SIZE) {
            ctx.getSource().sendFailure(Component.translatable("message.fentevo.too_big", MAX_BLUEPRINT_SIZE));
            return 0;
        }
        List<BlockPos> blocks = new ArrayList<>();
        // Scans the box inclusive of both corners and keeps only non-air blocks, stored relative
        // to min, so the minimum corner becomes (0, 0, 0).
        for (BlockPos p : BlockPos.betweenClosed(min, max)) {
            if (!player.level().getBlockState(p).isAir()) blocks.add(p.subtract(min));
        }
        // An all-air box and an oversized one share the same failure message; a full 48³ box would
        // hold far more than the cap.
        if (blocks.isEmpty() || blocks.size() > MAX_BLUEPRINT_BLOCKS) {
            ctx.getSource().sendFailure(Component.translatable("message.fentevo.bad_count", MAX_BLUEPRINT_BLOCKS));
            return 0;
        }
        // The attachment is copied into a mutable map, and the change is written back as an
        // unmodifiable copy. A name that already exists is overwritten.
        Map<String, Blueprint> saved = new HashMap<>(player.getAttachedOrElse(FenteVo.BLUEPRINTS, Map.of()));
        // The caster's facing at save time becomes the reference that summon() rotates against.
        saved.put(name, new Blueprint(blocks, player.getDirection()));
        player.setAttached(FenteVo.BLUEPRINTS, Map.copyOf(saved));
        // Clearing the selection makes the next marked corner start a new box.
        SELECTIONS.remove(player.getUUID());
        Progression.award(player, "blueprint");
        ctx.getSource().sendSuccess(() -> Component.translatable("message.fentevo.saved", name, blocks.size()), false);
        return 1;
    }

    private static int delete(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        String name = StringArgumentType.getString(ctx, "name");
        Map<String, Blueprint> saved = new HashMap<>(player.getAttachedOrElse(FenteVo.BLUEPRINTS, Map.of()));
        // HashMap.remove returns null for an unknown name, which produces the failure message and
        // leaves the attachment unchanged.
        if (saved.remove(name) == null) {
            ctx.getSource().sendFailure(Component.translatable("message.fentevo.unknown", name));
            return 0;
        }
        // Deleting a blueprint that is currently selected makes its next cast fall back to the
        // beam in cast().
        player.setAttached(FenteVo.BLUEPRINTS, Map.copyOf(saved));
        ctx.getSource().sendSuccess(() -> Component.translatable("message.fentevo.deleted", name), false);
        return 1;
    }

    /**
     * Prints the names sorted, or a none-saved message when there are none.
     */
    private static int list(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Map<String, Blueprint> saved = ctx.getSource().getPlayerOrException()
                .getAttachedOrElse(FenteVo.BLUEPRINTS, Map.of());
        ctx.getSource().sendSuccess(() -> saved.isEmpty() ? Component.translatable("message.fentevo.none_saved")
                : Component.translatable("message.fentevo.list",
                String.join(", ", saved.keySet().stream().sorted().toList())), false);
        // Returns the number of saved blueprints as the command result, so an empty list yields 0.
        return saved.size();
    }
}
