package com.fentevo;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

/**
 * Layout of Oa: the citadel, the arena and its hoops, the prisoner cells and
 * the NPCs placed there. Heights come from the live generator.
 */
public final class Oa {
    private Oa() {}

    // the Great Citadel, centred at (0, CITADEL_Z)
    public static final int CITADEL_Z = -66;
    public static final int CITADEL_R = 18;
    // the arena, centred at (0, ARENA_Z)
    public static final int ARENA_Z = 88;
    public static final int ARENA_HALF = 22;

    public static final int CELLS_X = 66; // x of the prisoner cells

    public static final int HOOP_R = 3;

    public static final int CRYPT_X = 26;
    public static final int CRYPT_Z = -36;

    /** Eight hoops in the sky over the arena. */
    public static List<BlockPos> hoops() {
        // Hoop heights are offsets from the arena floor, which is read from the generator on every
        // call.
        int y = arenaY();
        return List.of(
            new BlockPos(0, y + 6, 72),
            new BlockPos(-12, y + 10, 80),
            new BlockPos(-16, y + 16, 92),
            new BlockPos(-6, y + 22, 102),
            new BlockPos(8, y + 18, 104),
            new BlockPos(16, y + 11, 92),
            new BlockPos(10, y + 5, 82),
            new BlockPos(0, y + 26, 88));
    }
    public static final String PRISONER = "fentevo_prisoner";

    /** One block above the terrain height the generator gives at (x,z). */
    public static int floorY(int x, int z) {
        // The height is floored and then raised by one. A height of 63.7 gives 64, the first air
        // block above the surface.
        return (int) Math.floor(PlanetChunkGenerator.height("oa", x, z)) + 1;
    }

    public static int citadelY() { return floorY(0, CITADEL_Z); }
    public static int arenaY() { return floorY(0, ARENA_Z); }

    /** The fear chamber, fifteen blocks below the citadel floor. */
    public static BlockPos fearChamber() {
        return new BlockPos(0, citadelY() - 15, CITADEL_Z);
    }

    /**
     * x and z are absolute. dy is added to whichever base floor populate picks for the spot.
     */
    record Spot(EntityType<?> type, int x, int dy, int z, float yaw, boolean prisoner) {}

    /** Where each NPC stands; prisoners are held in the cells. */
    static List<Spot> spots() {
        return List.of(
            new Spot(FenteVo.GUARDIAN, 5, 2, 12, 200f, false),
            // Guardians on the citadel
            new Spot(FenteVo.GUARDIAN, -6, 3, -74, 0f, false),
            new Spot(FenteVo.GUARDIAN, 0, 4, -76, 0f, false),
            new Spot(FenteVo.GUARDIAN, 6, 3, -74, 0f, false),
            new Spot(FenteVo.KILOWOG, 0, 0, 63, 0f, false),
            new Spot(FenteVo.SALAAK, -9, 0, -60, 150f, false),
            new Spot(FenteVo.CHP, -5, 0, 12, 160f, false),
            new Spot(FenteVo.TOMAR_RE, -9, 0, 14, 150f, false),
            new Spot(FenteVo.KATMA_TUI, 9, 0, 9, 220f, false),
            new Spot(FenteVo.ARISIA, -12, 0, 22, 140f, false),
            new Spot(FenteVo.ALPHA_LANTERN, 10, 0, 20, 220f, false),
            new Spot(FenteVo.ALPHA_LANTERN, -12, 0, -56, 140f, false),
            new Spot(FenteVo.ALPHA_LANTERN, 48, 0, 4, 90f, false),
            // prisoners in the cells
            new Spot(EntityTypes.EVOKER, 78, 7, 0, 270f, true),
            new Spot(EntityTypes.WITCH, 66, 7, 12, 180f, true),
            new Spot(EntityTypes.BLAZE, 54, 7, 0, 90f, true),
            new Spot(EntityTypes.VINDICATOR, 66, 7, -12, 0f, true),
            new Spot(EntityTypes.ENDERMAN, 75, 7, 9, 225f, true),
            new Spot(EntityTypes.PIGLIN_BRUTE, 57, 7, -9, 45f, true)
        );
    }

    /** Put the NPCs in place; idempotent, and only in loaded chunks. A spot is
     *  skipped if the same type already stands within three blocks. */
    public static void populate(ServerLevel level) {
        for (Spot s : spots()) {
            // Guardians and Salaak near the citadel stand on its terraces
            int y = (s.type == FenteVo.GUARDIAN || s.type == FenteVo.SALAAK)
                && Math.abs(s.z - CITADEL_Z) < 20 ? citadelY() + s.dy
                : s.prisoner ? floorY(CELLS_X, 0) + s.dy
                : (s.type == FenteVo.KILOWOG ? arenaY() : floorY(s.x, s.z) + s.dy);
            BlockPos pos = new BlockPos(s.x, y, s.z);
            // Spots in unloaded chunks are skipped and placed on a later call once loaded.
            if (!level.hasChunkAt(pos)) continue;
            // Any entity of the same type inside the 3-block inflated box blocks the spawn. This
            // keeps repeated calls from stacking copies, and spots six blocks apart both stand.
            if (!level.getEntities(s.type, new AABB(pos).inflate(3), e -> true).isEmpty()) continue;
            // Only a spawned Mob is positioned. A null or non-Mob result is left as is.
            if (s.type.spawn(level, pos, EntitySpawnReason.STRUCTURE) instanceof Mob mob) {
                // The mob is centred on the block, turned to its yaw and given a level pitch.
                mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, s.yaw, 0);
                mob.setYHeadRot(s.yaw);
                // Persistence keeps the placed NPCs from despawning.
                mob.setPersistenceRequired();
                if (s.prisoner) {
                    // Prisoners are frozen, float without falling, make no sound and carry a tag
                    // that lets them be found.
                    mob.setNoAi(true);
                    mob.setNoGravity(true);
                    mob.addTag(PRISONER);
                    mob.setSilent(true);
                }
            }
        }
    }
}
