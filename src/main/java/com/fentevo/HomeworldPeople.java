package com.fentevo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The living worlds. Places each homeworld's character, its other presences, corps members at the
 * centre and townsfolk at the city lots, and runs the per-player events of each world: voices,
 * Mogo's kindness, watchers and the trial stands.
 */
public final class HomeworldPeople {
    public static final int MEMBERS = 5;

    private HomeworldPeople() {}

    /**
     * The height of a world's open middle — the Hall/plaza plane (Umbrax's sky dock defines its own
     * floor at 117).
     */
    public static int plazaY(Homeworld h) {
        // Umbrax's floor is fixed at 117. Every other world uses the first block above the terrain
        // at the origin, so with terrain 63.4 at (0,0) the plaza is at 64.
        return h == Homeworld.UMBRAX ? 117 : (int) Math.floor(PlanetChunkGenerator.height(h.id, 0, 0)) + 1;
    }

    /** Where a world's house stands. */
    public static BlockPos hall(Homeworld h) {
        return switch (h) {
            case QWARD -> new BlockPos(0, plazaY(h) - 14, 0);
            case OKAARA -> new BlockPos(0, plazaY(h) - 13, -40);
            case NOK -> new BlockPos(0, plazaY(h) - 13, -40);
            default -> new BlockPos(0, plazaY(h), 0);
        };
    }

    /** Each world's own landmark; Sanctuary's waits out on the foothills. */
    public static BlockPos landmark(Homeworld h) {
        // Sanctuary's landmark stands at (-34, 0) and every other world's at (0, -40). Its height
        // is the first block above the terrain in that column.
        int z = h == Homeworld.SANCTUARY ? 0 : -40;
        int x = h == Homeworld.SANCTUARY ? -34 : 0;
        return new BlockPos(x, (int) Math.floor(PlanetChunkGenerator.height(h.id, x, z)) + 1, z);
    }

    /** A trial's standing place. */
    public static BlockPos trialSpot(Homeworld h) {
        // Sanctuary's stand is two above its landmark. Every other world's is two above the plaza
        // at the origin.
        return h == Homeworld.SANCTUARY ? landmark(h).above(2) : new BlockPos(0, plazaY(h) + 2, 0);
    }

    /** Each world's living presence. */
    public static EntityType<LanternNpcEntity> character(Homeworld h) {
        return switch (h) {
            case QWARD -> FenteVo.WEAPONER;
            case OKAARA -> FenteVo.LARFLEEZE;
            case NOK -> FenteVo.INDIGO_ONE;
            case KORUGAR -> FenteVo.LYSSA;
            case YSMAULT -> FenteVo.ATROCITUS;
            case ODYM -> FenteVo.SAINT_WALKER;
            case ZAMARON -> FenteVo.ZAMARON;
            case RYUT -> FenteVo.BLACK_HAND;
            // Any world not listed gets null. place() skips a null type, so such worlds have no
            // named character.
            default -> null;
        };
    }

    /** A further kept presence on the plaza, with its own station and facing. */
    public record Place(EntityType<LanternNpcEntity> type, int x, int z, float yaw) {}

    public static List<Place> others(Homeworld h) {
        return switch (h) {
            case QWARD -> List.of(new Place(FenteVo.SINESTRO, -7, 17, 160f));
            case OKAARA -> List.of(new Place(FenteVo.GLOMULUS, 3, 21, 200f));
            case YSMAULT -> List.of(new Place(FenteVo.BLEEZ, -7, 17, 160f),
                    new Place(FenteVo.DEXSTARR, 4, 21, 200f));
            case ODYM -> List.of(new Place(FenteVo.GANTHET, -7, 17, 160f),
                    new Place(FenteVo.SAYD, -3, 21, 170f));
            case MOGO -> List.of(new Place(FenteVo.MEDPHYLL, -7, 17, 160f),
                    new Place(FenteVo.ROT_LOP_FAN, 6, 18, 200f));
            default -> List.of();
        };
    }

    /** The first of the world's other presences, or null if it has none. */
    public static EntityType<LanternNpcEntity> companion(Homeworld h) {
        List<Place> o = others(h);
        return o.isEmpty() ? null : o.getFirst().type();
    }

    /**
     * Settles the world's people: townsfolk at the city lots, corps members at the centre, the named
     * character on the plaza (Oa populates itself) and the world's other presences.
     */
    public static void populate(ServerLevel level, Homeworld h) {
        townsfolk(level, h);
        // Townsfolk have already been placed for Oa too, but Oa places no character and no other
        // presences here.
        if (h == Homeworld.OA) {
            Oa.populate(level);
            members(level, h);
            return;
        }
        place(level, character(h), new BlockPos(7, plazaY(h), 17), 200f);
        members(level, h);
        for (Place o : others(h)) {
            // Only the floating types are raised a block; every other presence stands on the
            // plaza.
            place(level, o.type(), new BlockPos(o.x(), plazaY(h) + (floats(o.type()) ? 1 : 0), o.z()), o.yaw());
        }
    }

    /** Tops a world up with corps idlers: adds one near its centre while fewer than five stand there. */
    private static void members(ServerLevel level, Homeworld h) {
        BlockPos c = new BlockPos(0, plazaY(h), 0);
        // Nothing is spawned unless the centre is entity-ticking. Each call adds at most one
        // member, so reaching five takes repeated calls.
        if (!level.isPositionEntityTicking(c)) return;
        int have = level.getEntitiesOfClass(CorpsMemberEntity.class, new AABB(c).inflate(80))
                .size();
        if (have >= MEMBERS) return;
        RandomSource r = level.getRandom();
        // The spawn lies on a ring 6 to 14 blocks from the origin. With a = 0 and d = 10 it lands
        // at (10, y, 0).
        double a = r.nextDouble() * Math.PI * 2, d = 6 + r.nextDouble() * 8;
        BlockPos at = new BlockPos((int) Math.round(Math.cos(a) * d), plazaY(h), (int) Math.round(Math.sin(a) * d));
        if (h == Homeworld.UMBRAX) at = at.atY(117);
        CorpsMemberEntity m = FenteVo.CORPS_MEMBER.create(level, EntitySpawnReason.STRUCTURE);
        if (m == null) return;
        // The second argument is drawn from 0 to 8.
        m.setup(h.corps, r.nextInt(9));
        m.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, r.nextFloat() * 360, 0);
        level.addFreshEntity(m);
    }

    /**
     * Townsfolk make the world a city rather than a ring: near each player with fewer than eight corps
     * members around, one is placed at a lot of the world's generated city.
     */
    private static void townsfolk(ServerLevel level, Homeworld h) {
        // Umbrax never gets townsfolk.
        if (h == Homeworld.UMBRAX) return;
        // The world's generator seed goes to the lot lookup, so lots match the generated city.
        long t = PlanetChunkGenerator.seed(h.id);
        RandomSource r = level.getRandom();
        for (ServerPlayer p : level.players()) {
            // Members within 64 blocks of this player are counted. Each player adds at most one
            // per call.
            int have = level.getEntitiesOfClass(CorpsMemberEntity.class, p.getBoundingBox().inflate(64)).size();
            if (have >= 8) continue;
            // Candidates fall 24 to 56 blocks from the player.
            double a = r.nextDouble() * Math.PI * 2, d = 24 + r.nextDouble() * 32;
            int x = (int) (p.getX() + Math.cos(a) * d), z = (int) (p.getZ() + Math.sin(a) * d);
            // Points within 70 blocks of the origin are left to the centre's own members.
            if (Math.hypot(x, z) < 70) continue;
            // stand at the edge of a built 24-block lot
            int lx = Math.floorDiv(x, 24), lz = Math.floorDiv(z, 24);
            if (HomeworldCities.lot(h.id, t, lx, lz) == null) continue;
            // The member stands one block in from the lot's west edge, halfway along z. Lot (3,
            // -2) gives x = 73, z = -36.
            x = lx * 24 + 1;
            z = lz * 24 + 12;
            BlockPos at = new BlockPos(x, (int) Math.floor(PlanetChunkGenerator.height(h.id, x, z)) + 1, z);
            // The foot block must be air, so anything built on that spot cancels the spawn.
            if (!level.isPositionEntityTicking(at) || !level.getBlockState(at).isAir()) continue;
            CorpsMemberEntity m = FenteVo.CORPS_MEMBER.create(level,
                    EntitySpawnReason.STRUCTURE);
            if (m == null) continue;
            m.setup(h.corps, r.nextInt(9));
            m.snapTo(x + 0.5, at.getY(), z + 0.5, r.nextFloat() * 360, 0);
            level.addFreshEntity(m);
        }
    }

    /** Ganthet and Sayd hover a block above the plaza. */
    private static boolean floats(EntityType<?> t) {
        return t == FenteVo.GANTHET || t == FenteVo.SAYD;
    }

    /** Spawns a kept presence once, unless one of its kind already stands within 24 blocks. */
    private static void place(ServerLevel level, EntityType<LanternNpcEntity> type, BlockPos pos, float yaw) {
        if (type == null || !level.isPositionEntityTicking(pos)) return;
        // Any existing one of this type within 24 blocks blocks the spawn, so repeated populate
        // calls never duplicate a presence.
        if (!level.getEntities(type, new AABB(pos).inflate(24), e -> true).isEmpty()) return;
        if (type.spawn(level, pos, EntitySpawnReason.STRUCTURE) instanceof Mob mob) {
            // The body and head yaw are set together so it faces its station's direction.
            // Persistence keeps it from despawning.
            mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yaw, 0);
            mob.setYHeadRot(yaw);
            mob.setPersistenceRequired();
        }
    }

    /**
     * Keys are the player's UUID plus a tag, and entries are only ever added. Being in memory,
     * "once" holds only while the server runs.
     */
    private static final Set<String> TOLD = new HashSet<>();

    /** Mogo is kindness first: regeneration and charge for corps members, and its voice now and then. */
    private static void mogo(ServerPlayer p) {
        // Every 100 ticks, regeneration lasting 120 ticks is applied. The overlap keeps it
        // continuous for anyone in a corps.
        if (p.tickCount % 100 == 0 && CorpsPowers.corpsOf(p) != null) {
            p.addEffect(new MobEffectInstance(
                    MobEffects.REGENERATION, 120, 0, true, false));
            LanternPowers.addCharge(p, 10);
        }
        // every two minutes Mogo speaks one of its five lines
        if (p.tickCount % (2400) == 600) {
            p.sendSystemMessage(Component.literal("[").append(Component.translatable("homeworld.fentevo.mogo"))
                    .append("] ").withColor(0x40FF60)
                    .append(Component.translatable("homeworld.fentevo.mogo.voice" + (p.tickCount / 2400) % 5)
                            .withColor(0xE8F4FF)));
        }
    }

    /** Oa's halls: the ring speaks once for the crypts and once for the banner hall. */
    private static void oaHalls(ServerPlayer p) {
        // The checks run once a second.
        if (p.tickCount % 20 != 0) return;
        int cf = Oa.floorY(26, -36);
        // the crypt shaft, told once when they reach it
        if (Math.abs(p.getX() - 26) < 10 && p.getY() < cf - 10 && p.getZ() < -48 && p.getZ() > -80
                && TOLD.add(p.getUUID() + "crypts")) {
            RingVoice.say(p, Component.translatable("voice.fentevo.oa_crypts"));
        }
        // the banner hall, told once on entering it
        if (Math.abs(p.getX() + 26) < 6 && Math.abs(p.getZ() - -36) < 5 && Math.abs(p.getY() - Oa.floorY(-26, -36)) < 4
                && TOLD.add(p.getUUID() + "hall")) {
            RingVoice.say(p, Component.translatable("voice.fentevo.oa_hall"));
        }
    }

    /**
     * Runs around the player: Oa's halls and Krona, ancient sites, the emotions, Mogo's kindness,
     * Qward's cage, Ryut's ruins and Nekron, Sanctuary's voice, and starts a world trial when its stand
     * is reached.
     */
    public static void nearby(ServerPlayer p, Homeworld h) {
        if (h == Homeworld.OA) {
            oaHalls(p);
            KronaEntity.watch(p);
        }
        HomeworldSites.near(p, h.id);
        EmotionEntity.watch(p, h);
        if (h == Homeworld.MOGO) {
            mogo(p);
        }
        if (h == Homeworld.QWARD) {
            ParallaxEntity.watchCage(p);
        }
        if (h == Homeworld.RYUT) {
            ManhunterEntity.guardRuins(p);
            NekronEntity.watch(p);
        }
        // This runs every 10 seconds within 18 blocks of the landmark and cycles three lines. Tick
        // 200 gives line 1, 400 gives line 2, 600 gives line 0.
        if (h == Homeworld.SANCTUARY && p.tickCount % 200 == 0 && p.blockPosition().closerThan(landmark(h), 18)) {
            p.sendSystemMessage(Component.translatable("homeworld.fentevo.sanctuary.entity" + ((p.tickCount / 200) % 3))
                    .withColor(0xF2F6FF));
        }
        Trials.Kind kind = switch (h) {
            case RYUT -> Trials.Kind.RYUT;
            case SANCTUARY -> Trials.Kind.SANCTUARY;
            case UMBRAX -> Trials.Kind.UMBRAX;
            default -> null;
        };
        // Sanctuary's stand starts a trial within 9 blocks; the others need 6. It is checked at
        // most once a second, and never while a trial runs or once that trial is done.
        if (kind != null && !Trials.running(p) && !Wardrobe.trialDone(p, kind.trial)
                && p.tickCount % 20 == 0 && Trials.eligible(p, kind)
                && p.position().distanceTo(Vec3.atCenterOf(trialSpot(h))) < (h == Homeworld.SANCTUARY ? 9 : 6)) {
            Trials.start(p, kind);
        }
    }
}
