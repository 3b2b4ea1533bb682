/*
 * Keeps a fixed table of set-piece sites for each world and lays them out on a golden-angle spiral
 * around each world's origin. Each time a player comes near a site, its translated name goes to
 * RingVoice.say once, and each site's blocks are stamped when its world is built. The static
 * initializer fills ALL through add() before any caller can read it. build(world) walks ALL in
 * that order, picks the stamping height, moves Umbrax sites onto a sky-island found by island(),
 * and dispatches on the kind string to one builder. near(player, world) reads the same ALL list
 * and the shared TOLD set, which makes each announcement fire only once per player, world and
 * site. The builders share the room, tower and statue primitives and take their scatter from
 * SpaceStructures.rnd, keyed on coordinates and a per-use number.
 */
package com.fentevo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Enterable set-piece sites scattered around each world.
    Approach one and the ring's voice names what it is.
    On Umbrax each site is moved onto the nearest wide sky-island. **/
public final class HomeworldSites {

    /**
     * All members are static; the private constructor keeps the class from being instantiated.
     */
    private HomeworldSites() {}

    /**
     * world is matched with equals() against the names passed to near() and build(). x and z are
     * the spiral position around the origin. kind selects the builder in build() and the
     * translation key site.fentevo.<kind>. flat plus 8 is the horizontal radius at which near()
     * announces the site.
     */
    public record Site(String world, int x, int z, String kind, int flat) {}

    /**
     * Filled once by the static initializer, in the order of its add() calls; build() stamps sites
     * and near() checks them in this same order.
     */
    public static final List<Site> ALL = new ArrayList<>();
    /**
     * Each key joins the player UUID, the world name and the site's stored x,z, e.g.
     * "<uuid>oa-87,191". Nothing in this class removes entries, so each player hears a given site
     * at most once while this set lives.
     */
    private static final Set<String> TOLD = new HashSet<>();

    /** Ring spacing outward from each capital; each site is turned by the golden angle from the last. */
    private static void add(String world, int start, String[] kinds) {
        // i indexes kinds in order, so the first kind in each array lands nearest the centre and
        // later kinds sit farther out.
        for (int i = 0; i < kinds.length; i++) {
            // 2.39996 rad is the golden angle, which spreads consecutive sites around the ring
            // instead of lining them up; adding the name length gives each world its own starting
            // bearing. Example for "oa" with i=0: a=2.0 rad and r=210, so x=round(cos 2 *
            // 210)=round(-87.39)=-87 and z=round(sin 2 * 210)=round(190.95)=191.
            double a = i * 2.39996 + world.length();
            // The radius grows by 110 blocks per site, so Oa's eighth site (i=7) lies 210+770=980
            // blocks out.
            double r = start + i * 110;
            // flat depends only on kind: 24, 40 or 34 for the listed large kinds and 16 for every
            // other kind. near() adds 8, so a captured_village is announced within 48 blocks and a
            // red_camp within 24.
            int flat = switch (kinds[i]) {
                case "battlefield", "weaponer_forge", "city_fragment", "manhunter_ruin" -> 24;
                case "captured_village", "captured_temple", "captured_tower", "captured_ice" -> 40;
                case "memorial_hall", "chief_tower", "saints_climb", "crystal_city",
                     "antimonitor_remains", "abominable_zone" -> 34;
                default -> 16;
            };
            // Math.round before the int cast rounds to the nearest block instead of truncating
            // toward zero.
            ALL.add(new Site(world, (int) Math.round(Math.cos(a) * r),
                    (int) Math.round(Math.sin(a) * r), kinds[i], flat));
        }
    }

    static {
        // Each call appends one world's ring. The world strings here must match the names later
        // passed to near() and build(), and each kind must have a case in build()'s switch, or the
        // site is listed but stamps nothing.
        add("oa",            210, new String[]{"memorial_hall", "sector_house", "city_fragment", "sector_house", "city_fragment", "city_fragment", "sector_house", "city_fragment"});
        add("qward",         240, new String[]{"chief_tower", "weaponer_forge", "thunderer_barracks", "weaponer_forge", "slave_forge", "weaponer_forge", "thunderer_barracks", "weaponer_forge"});
        add("ysmault",       170, new String[]{"abominable_zone", "red_camp", "tears_ruin", "red_camp", "tears_ruin", "red_camp", "tears_ruin"});
        add("odym",          170, new String[]{"saints_climb", "monastery", "pilgrim_shrine", "pilgrim_shrine", "pilgrim_shrine", "monastery"});
        add("zamaron",       170, new String[]{"crystal_city", "crystal_prison", "crystal_prison", "crystal_prison", "crystal_prison", "crystal_prison"});
        add("okaara",        170, new String[]{"palace_gate", "battlefield", "thieves_camp", "hoard_cache", "battlefield", "hoard_cache", "hoard_cache", "hoard_cache"});
        add("nok",           170, new String[]{"natromo_workshop", "abin_sur_shrine", "prison_ruin", "prison_ruin", "prison_ruin", "prison_ruin"});
        add("ryut",          170, new String[]{"antimonitor_remains", "manhunter_ruin", "gl_ship", "manhunter_ruin", "manhunter_ruin", "manhunter_ruin"});
        add("sanctuary",     170, new String[]{"life_spring", "overgrown_ruin", "life_spring", "overgrown_ruin", "life_spring"});
        add("mogo",          220, new String[]{"ring_beacon", "rest_camp", "rest_camp", "rest_camp"});
        add("korugar",       190, new String[]{"korugar_district", "rebel_camp", "fear_shrine", "korugar_district", "rebel_camp", "korugar_district", "fear_shrine"});
        // build() relocates every Umbrax site, so the x,z listed for them only mark where the
        // island search starts.
        add("umbrax",        150, new String[]{"captured_village", "captured_temple", "captured_tower", "captured_ice", "captured_village", "captured_tower"});
    }

    /** Periodic: voice the site's name as you're about to enter it. */
    public static void near(ServerPlayer p, String world) {
        // Checks run on one tick in twenty per player (where tickCount mod 20 is 7); at the usual
        // 20 ticks a second, ALL is scanned about once a second.
        if (p.tickCount % 20 != 7) return;
        for (Site s : ALL) {
            if (!s.world.equals(world)) continue;
            // Only horizontal distance counts, so height above or below doesn't matter; the
            // distance is measured to the site's stored x,z.
            if (Math.hypot(p.getX() - s.x, p.getZ() - s.z) > s.flat + 8) continue;
            // Set.add returns false when the key is already present, so the same call both records
            // the visit and suppresses every later announcement of that site.
            if (TOLD.add(p.getUUID() + world + s.x + "," + s.z))
                RingVoice.say(p, Component.translatable("site.fentevo." + s.kind));
        }
    }

    // ===== stamping =========================================================

    /** Stamps this world's sites. */
    static void build(String world) {
        // Every site is visited and those of other worlds are skipped, so one call stamps only the
        // named world's sites.
        for (Site s : ALL) {
            if (!s.world.equals(world)) continue;
            // y defaults to one above SpaceStructures.ground at the site's column. Builders treat
            // y as the first open layer and put floors at y-1.
            int x = s.x, z = s.z, y = SpaceStructures.ground(x, z) + 1;
            // On Umbrax the ground height is replaced: island() searches outward for an island
            // top, and the site is stamped at that probe's x,z, one above its top.
            if (world.equals("umbrax")) {
                int[] at = island(x, z);
                // island() gives up past radius 96, so such a site stays in ALL for near() but is
                // never stamped.
                if (at == null) continue; // no wide island nearby
                x = at[0]; z = at[1]; y = at[2] + 1;
            }
            // The switch has no default, so an unknown kind stamps nothing. Each case receives the
            // possibly relocated x, y, z.
            switch (s.kind) {
                case "memorial_hall" -> memorialHall(x, y, z);
                case "sector_house" -> sectorHouse(x, y, z);
                case "city_fragment" -> cityFragment(x, y, z);
                case "chief_tower" -> chiefTower(x, y, z);
                case "weaponer_forge" -> weaponerForge(x, y, z);
                case "thunderer_barracks" -> thundererBarracks(x, y, z);
                case "slave_forge" -> slaveForge(x, y, z);
                case "abominable_zone" -> abominableZone(x, y, z);
                case "red_camp" -> redCamp(x, y, z);
                case "tears_ruin" -> tearsRuin(x, y, z);
                case "saints_climb" -> saintsClimb(x, y, z);
                case "monastery" -> monastery(x, y, z);
                case "pilgrim_shrine" -> pilgrimShrine(x, y, z);
                case "crystal_city" -> crystalCity(x, y, z);
                case "crystal_prison" -> crystalPrison(x, y, z);
                case "palace_gate" -> palaceGate(x, y, z);
                case "battlefield" -> battlefield(x, y, z);
                case "thieves_camp" -> thievesCamp(x, y, z);
                case "hoard_cache" -> hoardCache(x, y, z);
                case "natromo_workshop" -> natromoWorkshop(x, y, z);
                case "abin_sur_shrine" -> abinSurShrine(x, y, z);
                case "prison_ruin" -> prisonRuin(x, y, z);
                case "antimonitor_remains" -> antiMonitor(x, y, z);
                case "manhunter_ruin" -> manhunterRuin(x, y, z);
                case "gl_ship" -> glShip(x, y, z);
                case "life_spring" -> lifeSpring(x, y, z);
                case "overgrown_ruin" -> overgrownRuin(x, y, z);
                case "rest_camp" -> restCamp(x, y, z);
                case "ring_beacon" -> ringBeacon(x, y, z);
                case "korugar_district" -> korugarDistrict(x, y, z);
                case "rebel_camp" -> rebelCamp(x, y, z);
                case "fear_shrine" -> fearShrine(x, y, z);
                case "captured_village" -> capturedVillage(x, y, z);
                case "captured_temple" -> capturedTemple(x, y, z);
                case "captured_tower" -> capturedTower(x, y, z);
                case "captured_ice" -> capturedIce(x, y, z);
            }
        }
    }

    /**
     * Shorthand for a block's default state, used wherever a builder needs a BlockState rather
     * than a Block.
     */
    private static BlockState b(Block blk) { return blk.defaultBlockState(); }

    // ===== primitives =======================================================

    static void room(int cx, int y, int cz, int hx, int hz, int h,
                             BlockState wall, BlockState floor, BlockState roof, double decay) {
        // The foundation under the footprint, at y-1 in the floor's block, is skipped while
        // SpaceStructures.building() equals "umbrax".
        if (!"umbrax".equals(SpaceStructures.building()))
            SpaceStructures.foundation(cx - hx, cz - hz, cx + hx, cz + hz, y - 1, floor.getBlock());
        // Covers a (2hx+1) by (2hz+1) footprint centred on cx,cz, e.g. 15 by 13 for hx=7, hz=6,
        // and lays the floor at y-1 under every cell.
        for (int x = -hx; x <= hx; x++) for (int z = -hz; z <= hz; z++) {
            SpaceStructures.set(cx + x, y - 1, cz + z, floor);
            // Edge cells form the walls. The door is a three-wide gap (x from -1 to 1) in the +z
            // wall.
            boolean edge = Math.abs(x) == hx || Math.abs(z) == hz;
            boolean door = (z == hz && Math.abs(x) <= 1);
            for (int yy = 0; yy < h; yy++) {
                // An edge cell gets wall unless it is a door cell below height 3 or broken fires.
                // The value passed to broken is decay*(yy+1)/h: with decay 0.5 and h 9 it is about
                // 0.056 on the bottom course and the full 0.5 on the top course. Skipped edge
                // cells are not written at all, so whatever occupies them stays; only interior
                // cells are cleared to air.
                if (edge && !(door && yy < 3) && !SpaceStructures.broken(cx + x, y + yy, cz + z, decay * (yy + 1) / h))
                    SpaceStructures.set(cx + x, y + yy, cz + z, wall);
                else if (!edge) SpaceStructures.set(cx + x, y + yy, cz + z, Blocks.AIR);
            }
            // A null roof leaves the room open. Otherwise each roof cell at y+h is tested against
            // the full decay value.
            if (roof != null && !SpaceStructures.broken(cx + x, y + h, cz + z, decay))
                SpaceStructures.set(cx + x, y + h, cz + z, roof);
        }
    }

    /**
     * Draws a hollow cylinder. Every column within distance r of the centre gets a one-column
     * foundation at y-1, then wall or air from y to y+h-1, then the cap at y+h across the whole
     * disc.
     */
    private static void tower(int cx, int y, int cz, double r, int h, BlockState wall, BlockState cap) {
        // ceil(r) bounds the square scan, and the distance test below trims it to a disc.
        int ri = (int) Math.ceil(r);
        for (int x = -ri; x <= ri; x++) for (int z = -ri; z <= ri; z++) {
            double d = Math.sqrt(x * x + z * z);
            if (d > r) continue;
            SpaceStructures.foundation(cx + x, cz + z, cx + x, cz + z, y - 1, wall.getBlock());
            for (int yy = 0; yy < h; yy++)
                SpaceStructures.set(cx + x, y + yy, cz + z, d > r - 1.2 ? wall : b(Blocks.AIR));
            SpaceStructures.set(cx + x, y + h, cz + z, cap);
        }
    }

    /** A hero column — plinth + body + ability-light, the GL way. **/
    private static void statue(int x, int y, int z, BlockState body, BlockState plinth, BlockState light) {
        // The 3 by 3 plinth occupies layer y itself. The body therefore runs from y+1 to y+4, with
        // the arm block at x+1, y+3 and the light resting on it at y+4.
        SpaceStructures.fill(x - 1, y, z - 1, x + 1, y, z + 1, plinth.getBlock());
        SpaceStructures.set(x, y + 1, z, body);
        SpaceStructures.set(x, y + 2, z, body);
        SpaceStructures.set(x, y + 3, z, body);
        SpaceStructures.set(x + 1, y + 3, z, body); // outstretched hand
        SpaceStructures.set(x + 1, y + 4, z, light);
        SpaceStructures.set(x, y + 4, z, body);
    }

    // ===== Oa ===============================================================

    private static void memorialHall(int x, int y, int z) {
        BlockState alloy = b(FenteVo.OA_ALLOY), glass = b(Blocks.STAINED_GLASS.green());
        // A 29 by 49 hall, 10 high, with a green-glass roof and no decay.
        room(x, y, z, 14, 24, 10, alloy, alloy, glass, 0.0);
        // zz steps through -20, -14, -8, -2, 4, 10 and 16, placing seven statues on each side,
        // nine blocks off the centre line.
        for (int zz = -20; zz <= 20; zz += 6) {
            statue(x - 9, y, z + zz, b(Blocks.POLISHED_DEEPSLATE), b(FenteVo.OA_ALLOY), b(Blocks.SEA_LANTERN));
            statue(x + 9, y, z + zz, b(Blocks.POLISHED_DEEPSLATE), b(FenteVo.OA_ALLOY), b(Blocks.SEA_LANTERN));
        }
        // Replaces the floor down the centre with a 45-block lime glass strip that stops two short
        // of the end walls (hz is 24). The next loop sets a sea lantern under every fourth strip
        // block, twelve in all.
        for (int zz = -22; zz <= 22; zz++) SpaceStructures.set(x, y - 1, z + zz, b(Blocks.STAINED_GLASS.lime()));
        for (int zz = -22; zz <= 22; zz += 4) SpaceStructures.set(x, y - 2, z + zz, b(Blocks.SEA_LANTERN));
        // One more statue stands on the centre line near the -z end, opposite the door in the +z
        // wall.
        statue(x, y, z - 21, b(Blocks.EMERALD_BLOCK), b(FenteVo.OA_ALLOY), b(Blocks.SEA_LANTERN));
    }

    private static void sectorHouse(int x, int y, int z) {
        BlockState alloy = b(FenteVo.OA_ALLOY);
        // A 15 by 13 house; its door is in the +z wall.
        room(x, y, z, 7, 6, 6, alloy, alloy, alloy, 0.0);
        // Six green panes at y+3 along the door wall; two of them (x at -1 and 1) sit directly
        // over the three-high door gap.
        for (int xx = -5; xx <= 5; xx += 2) SpaceStructures.set(x + xx, y + 3, z + 6, b(Blocks.STAINED_GLASS.green()));
        // zz takes only -4 and -1, so there are four green wool blocks, two on each side, five
        // blocks off the centre line.
        for (int zz = -4; zz <= -1; zz += 3) {
            SpaceStructures.set(x - 5, y, z + zz, b(Blocks.WOOL.green()));
            SpaceStructures.set(x + 5, y, z + zz, b(Blocks.WOOL.green()));
        }
        // Five wide and four high across z-5, one row in from the back wall at z-6.
        SpaceStructures.fill(x - 2, y, z - 5, x + 2, y + 3, z - 5, Blocks.IRON_BARS); // the containment field
        SpaceStructures.set(x, y, z - 2, FenteVo.BATTERIES.get(Corps.GREEN));
        SpaceStructures.chest(x + 5, y, z + 3, "sector_house", Direction.WEST);
        // Set at x+9, beyond the side wall at x+7, so this 12-high hollow column stands outside
        // the house with a sea lantern cap at y+12.
        tower(x + 9, y, z - 6, 1.5, 12, alloy, b(Blocks.SEA_LANTERN));
    }

    private static void cityFragment(int x, int y, int z) {
        // Each row pairs a wall block with the block used for both floor and roof.
        Block[][] styles = {{Blocks.SANDSTONE, Blocks.CUT_SANDSTONE}, {Blocks.BRICKS, Blocks.STONE_BRICKS},
                {Blocks.PRISMARINE_BRICKS, Blocks.DARK_PRISMARINE}, {Blocks.QUARTZ_BLOCK, Blocks.QUARTZ_PILLAR},
                {Blocks.MUD_BRICKS, Blocks.PACKED_MUD}, {Blocks.DEEPSLATE_TILES, Blocks.POLISHED_DEEPSLATE}};
        for (int i = 0; i < 6; i++) {
            // The scaled draw picks one of the six rows. Each draw in this loop uses its own third
            // argument, 51 to 54.
            Block[] st = styles[(int) (SpaceStructures.rnd(x + i, z, 51) * styles.length)];
            // Scaling by 30 and subtracting 15 centres each building's offset on the site.
            int bx = x + (int) (SpaceStructures.rnd(x, z + i, 52) * 30) - 15;
            int bz = z + (int) (SpaceStructures.rnd(x + i, z + i, 53) * 30) - 15;
            // Heights run from 6 up to just under 22.
            int h = 6 + (int) (SpaceStructures.rnd(bx, bz, 54) * 16);
            // Each building sits on the ground at its own bx,bz rather than at y, so the fragment
            // follows the terrain; hx=hz=3 makes 7 by 7 rooms with 0.25 decay.
            room(bx, SpaceStructures.ground(bx, bz) + 1, bz, 3, 3, h, b(st[0]), b(st[1]), b(st[1]), 0.25);
        }
    }

    // ===== Qward ============================================================

    private static void chiefTower(int x, int y, int z) {
        // Main shaft: radius 7, 44 high, with a gold cap at y+44.
        tower(x, y, z, 7, 44, b(Blocks.POLISHED_BLACKSTONE_BRICKS), b(Blocks.GOLD_BLOCK));
        // The upper tier starts on that cap layer, so its air core replaces the cap's centre
        // within radius 2.8. It rises to its own gold cap at y+54, just under the shroomlight at
        // y+55.
        tower(x, y + 44, z, 4, 10, b(Blocks.POLISHED_BLACKSTONE_BRICKS), b(Blocks.GOLD_BLOCK));
        // Bands sit at yy 4, 12, 20, 28 and 36. Each band has 24 points at 15-degree steps on the
        // radius-7 wall, and a % 6 == 0 makes the four at 0, 90, 180 and 270 degrees yellow glass.
        for (int yy = 4; yy < 44; yy += 8)
            for (int a = 0; a < 24; a++) {
                double t = a * Math.PI / 12;
                SpaceStructures.set(x + (int) Math.round(Math.cos(t) * 7), y + yy, z + (int) Math.round(Math.sin(t) * 7),
                        a % 6 == 0 ? b(Blocks.STAINED_GLASS.yellow()) : b(Blocks.GOLD_BLOCK));
            }
        SpaceStructures.set(x, y + 55, z, b(Blocks.SHROOMLIGHT)); // the Hand
        for (int i = 0; i < 4; i++) { // the bridge-spire stubs
            // Angles of 45, 135, 225 and 315 degrees put the four stubs on the diagonals.
            double t = i * Math.PI / 2 + Math.PI / 4;
            // Each stub reaches 0.6 blocks further out per step from radius 8 while dropping from
            // y+18 to y+7.
            for (int k = 0; k < 12; k++)
                SpaceStructures.set(x + (int) Math.round(Math.cos(t) * (8 + k * 0.6)),
                        y + 18 - k, z + (int) Math.round(Math.sin(t) * (8 + k * 0.6)),
                        b(Blocks.BLACKSTONE));
        }
        // z-4 is inside the shaft's hollow core, which reaches 5.8 from the axis.
        SpaceStructures.chest(x, y, z - 4, "qward_weaponer", Direction.SOUTH);
    }

    private static void weaponerForge(int x, int y, int z) {
        for (int i = 0; i < 4; i++) {
            // i%2 and i/2 map i=0..3 to offsets (-8,-8), (8,-8), (-8,8) and (8,8). That gives four
            // 11 by 11 rooms whose walls leave a 5-block gap between neighbours.
            int bx = x + (i % 2) * 16 - 8, bz = z + (i / 2) * 16 - 8;
            // Each room uses the ground at its own centre, not y.
            int by = SpaceStructures.ground(bx, bz) + 1;
            room(bx, by, bz, 5, 5, 7, b(Blocks.POLISHED_BLACKSTONE_BRICKS), b(Blocks.BLACKSTONE), b(Blocks.POLISHED_BLACKSTONE), 0.0);
            // A radius-1.2 chimney on the roof near one corner: a plus of four wall columns around
            // an air core, 8 high, capped with campfires.
            tower(bx + 4, by + 7, bz - 4, 1.2, 8, b(Blocks.BLACKSTONE), b(Blocks.CAMPFIRE));
            SpaceStructures.set(bx, by, bz - 2, Blocks.BLAST_FURNACE);
            SpaceStructures.set(bx - 2, by, bz - 2, Blocks.ANVIL);
            SpaceStructures.set(bx + 2, by, bz - 2, Blocks.SMITHING_TABLE);
        }
        // The lava channel runs 29 blocks along x through the gap between the rooms. The lava
        // replaces the ground block itself, and the walls on z+1 and z-1 stand one above their own
        // ground.
        for (int k = -14; k <= 14; k++) {
            SpaceStructures.set(x + k, SpaceStructures.ground(x + k, z), z, b(Blocks.LAVA));
            SpaceStructures.set(x + k, SpaceStructures.ground(x + k, z + 1) + 1, z + 1, b(Blocks.POLISHED_BLACKSTONE_BRICK_WALL));
            SpaceStructures.set(x + k, SpaceStructures.ground(x + k, z - 1) + 1, z - 1, b(Blocks.POLISHED_BLACKSTONE_BRICK_WALL));
        }
        // z+6 at x lies in the gap between the two rooms on the +z side.
        SpaceStructures.chest(x, y, z + 6, "qward_weaponer", Direction.NORTH);
    }

    private static void thundererBarracks(int x, int y, int z) {
        // A 21 by 11 hall, 5 high.
        room(x, y, z, 10, 5, 5, b(Blocks.BLACKSTONE), b(Blocks.POLISHED_BLACKSTONE), b(Blocks.POLISHED_BLACKSTONE_BRICKS), 0.0);
        // Nine racks, every two blocks along z-4, one row in from the back wall at z-5.
        for (int xx = -8; xx <= 8; xx += 2) { // spear rack
            SpaceStructures.set(x + xx, y, z - 4, b(Blocks.POLISHED_BLACKSTONE_BRICK_WALL));
            SpaceStructures.set(x + xx, y + 1, z - 4, b(Blocks.END_ROD));
            SpaceStructures.set(x + xx, y + 2, z - 4, b(Blocks.GOLD_BLOCK));
        }
        for (int xx = -8; xx <= 8; xx += 4) SpaceStructures.set(x + xx, y, z + 2, b(Blocks.WOOL.yellow()));
        // The yard starts at z+7, and the door wall is at z+5, so one row of untouched ground lies
        // between them.
        SpaceStructures.fill(x - 12, y - 1, z + 7, x + 12, y - 1, z + 13, Blocks.POLISHED_BLACKSTONE); // parade ground
    }

    private static void slaveForge(int x, int y, int z) {
        // 17 by 17, roofless, with 0.2 decay.
        room(x, y, z, 8, 8, 6, b(Blocks.POLISHED_BLACKSTONE_BRICKS), b(Blocks.BLACKSTONE), null, 0.2);
        // Offsets -4, 0 and 4 on both axes give a 3 by 3 grid of nine stations. The magma replaces
        // the floor under each anvil, and the chain is set one block +x of it.
        for (int i = -4; i <= 4; i += 4) for (int j = -4; j <= 4; j += 4) { // anvils over magma, each with a chain
            SpaceStructures.set(x + i, y, z + j, Blocks.ANVIL);
            SpaceStructures.set(x + i, y - 1, z + j, Blocks.MAGMA_BLOCK);
            SpaceStructures.set(x + i + 1, y, z + j, Blocks.IRON_CHAIN);
        }
        // This runs after the grid, so the centre anvil falls in the tower's air core and that
        // station's chain at x+1 becomes gold wall.
        tower(x, y, z, 1.5, 9, b(Blocks.GOLD_BLOCK), b(Blocks.STAINED_GLASS.yellow()));
        SpaceStructures.chest(x - 6, y, z - 6, "qward_weaponer", Direction.EAST);
    }

    // ===== Ysmault ==========================================================

    private static void abominableZone(int x, int y, int z) {
        // five rifted sword-fragments lying in the ground
        for (int i = 0; i < 5; i++) {
            // Fragment origins fall within a 40-block square centred on the site.
            int sx = x + (int) (SpaceStructures.rnd(x, z + i, 61) * 40) - 20;
            int sz = z + (int) (SpaceStructures.rnd(x + i, z, 62) * 40) - 20;
            // sy is the ground block itself, not one above it, so the lower half of each
            // cross-section sits below the surface.
            int sy = SpaceStructures.ground(sx, sz);
            // alongX picks the axis the fragment lies along; the other horizontal axis and y carry
            // its circular cross-section.
            boolean alongX = SpaceStructures.rnd(sx, sz, 63) < 0.5;
            // Lengths run from 12 up to just under 22.
            int len = 12 + (int) (SpaceStructures.rnd(sx, sz, 64) * 10);
            for (int k = 0; k < len; k++)
                for (int a = 0; a < 16; a++) {
                    double t = a * Math.PI / 8;
                    // Example for len 14: slices 0, 1, 12 and 13 use radius 2, and the rest use
                    // radius 3.
                    int r = k < 2 || k > len - 3 ? 2 : 3; // narrower at both ends
                    int ox = (int) Math.round(Math.cos(t) * r), oy = (int) Math.round(Math.sin(t) * r);
                    // k runs along the length axis and ox along the cross axis.
                    int px = alongX ? sx + k : sx + ox, pz = alongX ? sz + ox : sz + k;
                    // broken is tested at the untilted height, while the block is placed k/5
                    // higher, so the fragment climbs one block every five slices.
                    if (SpaceStructures.broken(px, sy + oy, pz, 0.25)) continue;
                    // Cells whose seed-65 draw is under 0.3 become weathered copper; the others
                    // become iron.
                    SpaceStructures.set(px, sy + oy + k / 5, pz,
                            SpaceStructures.rnd(px, pz + oy, 65) < 0.3 ? b(Blocks.COPPER_BLOCK.weathering().weathered()) : b(Blocks.IRON_BLOCK));
                }
        }
        // 120 spots scattered within a 50-block square. The nylium replaces the ground block, and
        // the plant goes one above it.
        for (int k = 0; k < 120; k++) { // crimson bloom
            int px = x + (int) (SpaceStructures.rnd(k, z, 66) * 50) - 25;
            int pz = z + (int) (SpaceStructures.rnd(x, k, 67) * 50) - 25;
            int py = SpaceStructures.ground(px, pz) + 1;
            SpaceStructures.set(px, py - 1, pz, b(Blocks.CRIMSON_NYLIUM));
            // Roots when the seed-68 draw is under 0.5; otherwise fungus or vines, chosen by the
            // seed-69 draw.
            SpaceStructures.set(px, py, pz, SpaceStructures.rnd(px, pz, 68) < 0.5 ? b(Blocks.CRIMSON_ROOTS) :
                    SpaceStructures.rnd(px, pz, 69) < 0.5 ? b(Blocks.CRIMSON_FUNGUS) : b(Blocks.WEEPING_VINES));
        }
        // A 13 by 13 iron room in the middle, 5 high with 0.1 decay, with bars across z-2 and the
        // chest in a corner.
        room(x, y, z, 6, 6, 5, b(Blocks.IRON_BLOCK), b(Blocks.RED_NETHER_BRICKS), b(Blocks.IRON_BLOCK), 0.1);
        SpaceStructures.fill(x - 2, y, z - 2, x + 2, y, z - 2, Blocks.IRON_BARS);
        SpaceStructures.chest(x + 4, y, z - 4, "ysmault_zone", Direction.WEST);
    }

    private static void redCamp(int x, int y, int z) {
        // Cages every 60 degrees on a radius-9 ring, each at its own ground height.
        for (int i = 0; i < 6; i++) { // iron-barred cages with red roofs
            double a = i * Math.PI / 3;
            int cx = x + (int) Math.round(Math.cos(a) * 9), cz = z + (int) Math.round(Math.sin(a) * 9);
            int cy = SpaceStructures.ground(cx, cz) + 1;
            // Only the eight outer cells of each 3 by 3 get bars, leaving the centre open for all
            // three layers.
            for (int yy = 0; yy < 3; yy++) for (int xx = -1; xx <= 1; xx++) for (int zz = -1; zz <= 1; zz++)
                if (Math.abs(xx) == 1 || Math.abs(zz) == 1) SpaceStructures.set(cx + xx, cy + yy, cz + zz, b(Blocks.IRON_BARS));
            SpaceStructures.fill(cx - 1, cy + 3, cz - 1, cx + 1, cy + 3, cz + 1, Blocks.RED_NETHER_BRICKS);
            SpaceStructures.set(cx, cy - 1, cz, b(Blocks.RED_NETHER_BRICKS));
        }
        // A 5 by 5 nether-brick pad under the centre, with magma in its middle so the fire above
        // sits on magma.
        SpaceStructures.fill(x - 2, y - 1, z - 2, x + 2, y - 1, z + 2, Blocks.NETHER_BRICKS);
        SpaceStructures.set(x, y - 1, z, b(Blocks.MAGMA_BLOCK));
        SpaceStructures.set(x, y, z, b(Blocks.FIRE));
    }

    private static void tearsRuin(int x, int y, int z) {
        // 19 by 19, 9 high, roofless, with 0.5 decay.
        room(x, y, z, 9, 9, 9, b(Blocks.RED_NETHER_BRICKS), b(Blocks.NETHER_BRICKS), null, 0.5);
        // Eight pillars 45 degrees apart at radius 6, 3 to 10 high.
        for (int i = 0; i < 8; i++) { // pillars of crying obsidian
            double a = i * Math.PI / 4;
            int px = x + (int) Math.round(Math.cos(a) * 6), pz = z + (int) Math.round(Math.sin(a) * 6);
            int h = 3 + (int) (SpaceStructures.rnd(px, pz, 71) * 8);
            for (int yy = 0; yy < h; yy++) SpaceStructures.set(px, y + yy, pz, b(Blocks.CRYING_OBSIDIAN));
        }
        // This is the same column as the pillar at 270 degrees (i=6, offset 0,-6), so the altar
        // merges with that pillar, which may rise above the altar's top at y+2.
        SpaceStructures.fill(x - 1, y, z - 6, x + 1, y + 1, z - 6, Blocks.CRYING_OBSIDIAN);
        SpaceStructures.set(x, y + 2, z - 6, b(Blocks.CRYING_OBSIDIAN));
        SpaceStructures.set(x, y, z - 5, b(Blocks.CARPET.red()));
        SpaceStructures.chest(x + 1, y, z - 5, "ysmault_zone", Direction.SOUTH);
    }

    // ===== Odym =============================================================

    private static void saintsClimb(int x, int y, int z) {
        // top is the layer just above the cone's last layer, yy 39.
        int top = y + 40;
        for (int yy = 0; yy < 40; yy++) { // a narrowing cone of mountain
            // The radius falls from 25 at yy 0 to 5.5 at yy 39 (22*5/44+3).
            double r = 22.0 * (1.0 - yy / 44.0) + 3;
            int ri = (int) Math.ceil(r);
            for (int xx = -ri; xx <= ri; xx++) for (int zz = -ri; zz <= ri; zz++) {
                if (xx * xx + zz * zz > r * r) continue;
                // Moss covers the outer 1.3-block shell on every third layer; every other cell is
                // stone, so the cone is solid.
                SpaceStructures.set(x + xx, y + yy, z + zz,
                        xx * xx + zz * zz > (r - 1.3) * (r - 1.3) && yy % 3 == 0 ? b(Blocks.MOSS_BLOCK) : b(Blocks.STONE));
            }
        }
        for (int k = 0; k < 160; k++) { // ascending path spiralling up
            // t grows by 0.11 rad a step, about 2.8 turns over 160 steps, while yy = k/4 climbs
            // one layer every four steps up to 39.
            double t = k * 0.11;
            int yy = (int) (k * 0.25);
            // One block wider than the cone at the same layer, so the path runs along its outer
            // flank.
            double r = 22.0 * (1.0 - yy / 44.0) + 4;
            int sx = x + (int) Math.round(Math.cos(t) * r), sz = z + (int) Math.round(Math.sin(t) * r);
            SpaceStructures.set(sx, y + yy, sz, b(Blocks.QUARTZ_SLAB));
            SpaceStructures.set(sx, y + yy - 1, sz, b(Blocks.QUARTZ_BLOCK));
            // A lantern every 16th step, ten in all.
            if (k % 16 == 0) SpaceStructures.set(sx, y + yy + 1, sz, b(Blocks.SOUL_LANTERN));
        }
        // A 7 by 7 summit on the cone's top, with corner pillars four high and a blue glass roof
        // at top+5.
        SpaceStructures.fill(x - 3, top, z - 3, x + 3, top, z + 3, Blocks.QUARTZ_BLOCK);
        for (int[] c : new int[][]{{-3, -3}, {3, -3}, {-3, 3}, {3, 3}})
            for (int yy = 1; yy <= 4; yy++) SpaceStructures.set(x + c[0], top + yy, z + c[1], b(Blocks.QUARTZ_PILLAR));
        SpaceStructures.fill(x - 3, top + 5, z - 3, x + 3, top + 5, z + 3, Blocks.STAINED_GLASS.blue());
        SpaceStructures.set(x, top + 1, z, FenteVo.BATTERIES.get(Corps.BLUE));
        SpaceStructures.chest(x + 1, top + 1, z, "odym_shrine", Direction.WEST);
    }

    private static void monastery(int x, int y, int z) {
        // A 21 by 21 cloister, 6 high.
        room(x, y, z, 10, 10, 6, b(Blocks.QUARTZ_BRICKS), b(Blocks.QUARTZ_BLOCK), b(Blocks.QUARTZ_SLAB), 0.0);
        // Inside the ±7 square the floor becomes grass, with a cornflower wherever (7*xx + 3*zz)
        // mod 5 is 0. Java's % can go negative here, but only a zero remainder counts.
        for (int xx = -7; xx <= 7; xx++) for (int zz = -7; zz <= 7; zz++) {
            SpaceStructures.set(x + xx, y - 1, z + zz, b(Blocks.GRASS_BLOCK));
            if ((xx * 7 + zz * 3) % 5 == 0) SpaceStructures.set(x + xx, y, z + zz, b(Blocks.CORNFLOWER));
            // At y+6, the roof layer, cells within ±5 are cleared and the ring at 6 and 7 gets
            // slab, leaving an 11 by 11 opening.
            SpaceStructures.set(x + xx, y + 6, z + zz,
                    Math.abs(xx) < 6 && Math.abs(zz) < 6 ? b(Blocks.AIR) : b(Blocks.QUARTZ_SLAB)); // open court roof
        }
        // Placed after the loop, so it replaces the cornflower given to the (0,0) cell.
        SpaceStructures.set(x, y, z, b(Blocks.WATER)); // saint's pool
        // Centred on the room's -x, -z corner, so the tower straddles both walls; radius 3 gives
        // an air core out to 1.8.
        tower(x - 10, y, z - 10, 3, 16, b(Blocks.QUARTZ_BRICKS), b(Blocks.STAINED_GLASS.blue()));
        // The lantern sits in the hollow core on the tower's top layer, under the glass cap at
        // y+16.
        SpaceStructures.set(x - 10, y + 15, z - 10, b(Blocks.SEA_LANTERN));
    }

    private static void pilgrimShrine(int x, int y, int z) {
        // Eight pillars at 45-degree steps on a radius-4 ring; even i (0, 90, 180 and 270 degrees)
        // also get a soul lantern on top.
        for (int i = 0; i < 8; i++) { // open colonnade
            double a = i * Math.PI / 4;
            int px = x + (int) Math.round(Math.cos(a) * 4), pz = z + (int) Math.round(Math.sin(a) * 4);
            int py = SpaceStructures.ground(px, pz) + 1;
            SpaceStructures.set(px, py, pz, b(Blocks.QUARTZ_PILLAR));
            SpaceStructures.set(px, py + 1, pz, b(Blocks.QUARTZ_PILLAR));
            if (i % 2 == 0) SpaceStructures.set(px, py + 2, pz, b(Blocks.SOUL_LANTERN));
        }
        SpaceStructures.set(x, y, z, b(Blocks.LECTERN)); // the Book
        // A 3 by 3 of blue glass set into the floor layer under the lectern.
        SpaceStructures.fill(x - 1, y - 1, z - 1, x + 1, y - 1, z + 1, Blocks.STAINED_GLASS.blue());
    }

    // ===== Zamaron ==========================================================

    private static void crystalCity(int x, int y, int z) {
        // Nine spires inside a 44-block square around the site.
        for (int i = 0; i < 9; i++) { // hollow crystal spires
            int tx = x + (int) (SpaceStructures.rnd(x, z + i, 81) * 44) - 22;
            int tz = z + (int) (SpaceStructures.rnd(x + i, z, 82) * 44) - 22;
            int ty = SpaceStructures.ground(tx, tz) + 1;
            // Radius runs from 2.5 to 5.5 and height from 14 to 43.
            double r = 2.5 + SpaceStructures.rnd(tx, tz, 83) * 3;
            int h = 14 + (int) (SpaceStructures.rnd(tx, tz, 84) * 30);
            for (int yy = 0; yy < h; yy++) {
                // The bottom 60% keeps the full radius; above that, the radius shrinks by
                // (yy-0.6h)/(0.45h). Example with h 20 and r 4: layers up to 12 keep 4, and layer
                // 15 gets 4*(1-3/9), about 2.67.
                double rr = r * (1.0 - Math.max(0, yy - h * 0.6) / (h * 0.45));
                int ri = (int) Math.ceil(rr);
                for (int xx = -ri; xx <= ri; xx++) for (int zz = -ri; zz <= ri; zz++) {
                    if (xx * xx + zz * zz > rr * rr) continue;
                    // shell is the outer 1.1-block band; cells inside it are cleared, which makes
                    // each spire hollow.
                    boolean shell = xx * xx + zz * zz > (rr - 1.1) * (rr - 1.1);
                    // Layers where yy mod 6 is 3 become froglight bands. Elsewhere, (xx+zz+yy) mod
                    // 3 == 0 picks amethyst and the rest is purple glass.
                    SpaceStructures.set(tx + xx, ty + yy, tz + zz, !shell ? b(Blocks.AIR) :
                            (yy % 6 == 3 ? b(Blocks.PEARLESCENT_FROGLIGHT) : (xx + zz + yy) % 3 == 0
                                    ? b(Blocks.AMETHYST_BLOCK) : b(Blocks.STAINED_GLASS.purple())));
                }
            }
            SpaceStructures.set(tx, ty + h, tz, b(Blocks.AMETHYST_CLUSTER));
        }
        // Two 45-block walkways cross at the site centre, each block one above its own ground.
        for (int k = -22; k <= 22; k++) { // the purple walkways
            SpaceStructures.set(x + k, SpaceStructures.ground(x + k, z) + 1, z, b(Blocks.PURPUR_BLOCK));
            SpaceStructures.set(x, SpaceStructures.ground(x, z + k) + 1, z + k, b(Blocks.PURPUR_BLOCK));
        }
        // Placed one block above y, diagonally off the crossing at x+1, z+1.
        SpaceStructures.chest(x + 1, y + 1, z + 1, "zamaron_crystal", Direction.NORTH);
    }

    private static void crystalPrison(int x, int y, int z) {
        for (int yy = 0; yy < 7; yy++) { // the bubble cell
            // r follows a sine over the seven layers: about 1.08 at yy 0 and 3.1 at yy 3, which
            // rounds the cell.
            double r = 2.6 * Math.sin((yy + 0.5) / 7 * Math.PI) + 0.5;
            int ri = (int) Math.ceil(r);
            // Every cell inside r becomes glass, so the bubble is solid; the wool and skull then
            // replace the centre column at y+1 and y+2.
            for (int xx = -ri; xx <= ri; xx++) for (int zz = -ri; zz <= ri; zz++)
                if (xx * xx + zz * zz <= r * r) SpaceStructures.set(x + xx, y + yy, z + zz, b(Blocks.STAINED_GLASS.purple()));
        }
        SpaceStructures.set(x, y + 2, z, b(Blocks.SKELETON_SKULL));
        SpaceStructures.set(x, y + 1, z, b(Blocks.WOOL.purple()));
        // Ten clusters scattered over a 9 by 9 square, each on its own ground.
        for (int k = 0; k < 10; k++) {
            int px = x + (int) (SpaceStructures.rnd(x, k, 85) * 9) - 4;
            int pz = z + (int) (SpaceStructures.rnd(k, z, 86) * 9) - 4;
            int py = SpaceStructures.ground(px, pz) + 1;
            SpaceStructures.set(px, py, pz, b(Blocks.AMETHYST_CLUSTER));
        }
    }

    // ===== Okaara ===========================================================

    private static void palaceGate(int x, int y, int z) {
        // A solid 19 by 14 by 13 block whose material for each layer comes from
        // HomeworldTerrain.okaaraBands at that absolute height.
        for (int yy = 0; yy < 14; yy++) for (int xx = -9; xx <= 9; xx++) for (int zz = -6; zz <= 6; zz++)
            SpaceStructures.set(x + xx, y + yy, z + zz, HomeworldTerrain.okaaraBands(y + yy));
        // The arch is 5 wide and 9 high, cut from z+2 out to the front face at z+6.
        for (int yy = 0; yy < 9; yy++) for (int xx = -2; xx <= 2; xx++) for (int zz = 2; zz <= 6; zz++)
            SpaceStructures.set(x + xx, y + yy, z + zz, b(Blocks.AIR)); // the gate arch, bored through the block
        // stair down from the gate
        for (int k = 0; k < 10; k++) for (int xx = -2; xx <= 2; xx++) {
            // Step k sits at y-k and z+1-k, so the ten steps descend toward -z; each is five wide
            // with four blocks of headroom cleared above it. The last step (k 9) lands at y-9,
            // z-8, inside the door gap of the vault stamped below.
            SpaceStructures.set(x + xx, y - k, z + 1 - k, b(Blocks.SMOOTH_SANDSTONE_STAIRS));
            for (int yy = 1; yy <= 4; yy++) SpaceStructures.set(x + xx, y - k + yy, z + 1 - k, b(Blocks.AIR));
        }
        for (int yy = 0; yy < 10; yy++) {
            // Gold posts at x±3 on the front face flank the arch, under a lintel at y+10 with a
            // froglight above it.
            SpaceStructures.set(x - 3, y + yy, z + 6, b(Blocks.GOLD_BLOCK));
            SpaceStructures.set(x + 3, y + yy, z + 6, b(Blocks.GOLD_BLOCK));
        }
        SpaceStructures.fill(x - 3, y + 10, z + 6, x + 3, y + 10, z + 6, Blocks.GOLD_BLOCK);
        SpaceStructures.set(x, y + 11, z + 6, b(Blocks.OCHRE_FROGLIGHT));
        // the buried vault
        room(x, y - 10, z - 14, 6, 6, 5, b(Blocks.RAW_GOLD_BLOCK), b(Blocks.DYED_TERRACOTTA.orange()), b(Blocks.RAW_GOLD_BLOCK), 0.0);
        // The vault spans z-20 to z-8, and both chests sit inside it on the floor layer y-10.
        SpaceStructures.chest(x, y - 10, z - 18, "okaara_hoard", Direction.SOUTH);
        SpaceStructures.chest(x + 4, y - 10, z - 16, "okaara_hoard", Direction.WEST);
    }

    private static void battlefield(int x, int y, int z) {
        // Nothing here uses y; every piece follows the ground where it lands.
        for (int k = 0; k < 14; k++) { // shell craters
            // 14 craters within a 40-block square, each with a radius of 2 to 4.
            int cx = x + (int) (SpaceStructures.rnd(x, z + k, 91) * 40) - 20;
            int cz = z + (int) (SpaceStructures.rnd(x + k, z, 92) * 40) - 20;
            int r = 2 + (int) (SpaceStructures.rnd(cx, cz, 93) * 3);
            for (int xx = -r; xx <= r; xx++) for (int zz = -r; zz <= r; zz++) {
                if (xx * xx + zz * zz > r * r) continue;
                int gy = SpaceStructures.ground(cx + xx, cz + zz);
                // Each crater cell removes the ground block and reskins the block below:
                // blackstone when the seed-94 draw is under 0.4, coarse dirt otherwise.
                SpaceStructures.set(cx + xx, gy, cz + zz, b(Blocks.AIR));
                SpaceStructures.set(cx + xx, gy - 1, cz + zz,
                        SpaceStructures.rnd(cx + xx, cz + zz, 94) < 0.4 ? b(Blocks.BLACKSTONE) : b(Blocks.COARSE_DIRT));
            }
        }
        // Six 2 by 3 lime glass heaps, each topped with an emerald block. The next loop adds six 3
        // by 2 orange heaps topped with raw gold, using shifted coordinates (x+7, z+7) and seeds
        // 97 and 98.
        for (int k = 0; k < 6; k++) { // what's left of the regiments
            int px = x + (int) (SpaceStructures.rnd(x, k, 95) * 36) - 18;
            int pz = z + (int) (SpaceStructures.rnd(k, z, 96) * 36) - 18;
            int py = SpaceStructures.ground(px, pz) + 1;
            SpaceStructures.fill(px, py, pz, px + 1, py, pz + 2, Blocks.STAINED_GLASS.lime());
            SpaceStructures.set(px, py + 1, pz + 1, b(Blocks.EMERALD_BLOCK));
        }
        for (int k = 0; k < 6; k++) {
            int px = x + (int) (SpaceStructures.rnd(x + 7, k, 97) * 36) - 18;
            int pz = z + (int) (SpaceStructures.rnd(k, z + 7, 98) * 36) - 18;
            int py = SpaceStructures.ground(px, pz) + 1;
            SpaceStructures.fill(px, py, pz, px + 2, py, pz + 1, Blocks.STAINED_GLASS.orange());
            SpaceStructures.set(px + 1, py + 1, pz, b(Blocks.RAW_GOLD_BLOCK));
        }
    }

    private static void thievesCamp(int x, int y, int z) {
        // Three tents 120 degrees apart at radius 6.
        for (int i = 0; i < 3; i++) { // wool tents
            double a = i * Math.PI * 2 / 3;
            int tx = x + (int) Math.round(Math.cos(a) * 6), tz = z + (int) Math.round(Math.sin(a) * 6);
            int ty = SpaceStructures.ground(tx, tz) + 1;
            // Layer yy spans xx from -(2-yy) to 2-yy, so the layers are 5, 3 and 1 wide. The
            // span's end cells and the whole top layer are wool and the rest is air, which makes
            // an A-frame five deep along z with open ends.
            for (int yy = 0; yy < 3; yy++) for (int xx = -2 + yy; xx <= 2 - yy; xx++) for (int zz = -2; zz <= 2; zz++)
                SpaceStructures.set(tx + xx, ty + yy, tz + zz,
                        yy == 2 || Math.abs(xx) == 2 - yy ? b(Blocks.WOOL.orange()) : b(Blocks.AIR));
        }
        SpaceStructures.set(x, y, z, b(Blocks.CAMPFIRE));
        SpaceStructures.set(x + 2, y, z, b(Blocks.SKELETON_SKULL));
        SpaceStructures.set(x - 2, y, z + 1, b(Blocks.SKELETON_SKULL));
        SpaceStructures.chest(x, y, z - 2, "okaara_hoard", Direction.SOUTH);
    }

    private static void hoardCache(int x, int y, int z) {
        // Mound height is 3 - (|xx|+|zz|)/2 with integer division: 3 at the centre and its side
        // neighbours, 2 at Manhattan distance 2 or 3, and 1 at the corners (distance 4). It starts
        // at y-1, so the tallest columns reach y+1.
        for (int xx = -2; xx <= 2; xx++) for (int zz = -2; zz <= 2; zz++)
            for (int yy = 0; yy < 3 - (Math.abs(xx) + Math.abs(zz)) / 2; yy++)
                SpaceStructures.set(x + xx, y + yy - 1, z + zz,
                        SpaceStructures.rnd(x + xx, z + zz + yy, 99) < 0.4 ? b(Blocks.GOLD_BLOCK) : b(Blocks.RAW_GOLD_BLOCK));
        // y+2 sits just on top of the central column.
        SpaceStructures.chest(x, y + 2, z, "okaara_hoard", Direction.NORTH);
    }

    // ===== Nok ==============================================================

    private static void natromoWorkshop(int x, int y, int z) {
        // A 15 by 15 workshop, 6 high, with a dark oak roof and 0.05 decay.
        room(x, y, z, 7, 7, 6, b(Blocks.MOSSY_STONE_BRICKS), b(Blocks.STONE_BRICKS), b(Blocks.DARK_OAK_PLANKS), 0.05);
        SpaceStructures.set(x, y, z, FenteVo.BATTERIES.get(Corps.INDIGO));
        // Three of the four inner corners get a table and a lantern; the corner at (5,5) is left
        // open. The cartography table and the chest share row z-5 with two of them.
        for (int[] w : new int[][]{{-5, -5}, {5, -5}, {-5, 5}}) {
            SpaceStructures.set(x + w[0], y, z + w[1], Blocks.CRAFTING_TABLE);
            SpaceStructures.set(x + w[0], y + 1, z + w[1], Blocks.LANTERN);
        }
        SpaceStructures.set(x + 4, y, z - 5, Blocks.CARTOGRAPHY_TABLE);
        SpaceStructures.chest(x - 4, y, z - 5, "nok_workshop", Direction.SOUTH);
    }

    private static void abinSurShrine(int x, int y, int z) {
        // A 9 by 9 floor set into y-1.
        SpaceStructures.fill(x - 4, y - 1, z - 4, x + 4, y - 1, z + 4, Blocks.CHISELED_STONE_BRICKS);
        statue(x, y, z, b(Blocks.STAINED_GLASS.green()), b(Blocks.MOSSY_STONE_BRICKS), b(Blocks.SEA_LANTERN));
        // Six soul lanterns at 60-degree steps on a radius-4 ring, within the floor's ±4 square.
        for (int i = 0; i < 6; i++) {
            double a = i * Math.PI / 3;
            SpaceStructures.set(x + (int) Math.round(Math.cos(a) * 4), y, z + (int) Math.round(Math.sin(a) * 4),
                    b(Blocks.SOUL_LANTERN));
        }
    }

    private static void prisonRuin(int x, int y, int z) {
        // 17 by 11, roofless, with 0.45 decay.
        room(x, y, z, 8, 5, 5, b(Blocks.STONE_BRICKS), b(Blocks.STONE), null, 0.45);
        // Bar columns at xx -6, -3, 0, 3 and 6 in two rows, z-2 and z+1, three high; each bar is
        // tested separately against 0.3.
        for (int xx = -6; xx <= 6; xx += 3) {
            for (int yy = 0; yy < 3; yy++) {
                if (!SpaceStructures.broken(x + xx, y + yy, z - 2, 0.3))
                    SpaceStructures.set(x + xx, y + yy, z - 2, b(Blocks.IRON_BARS));
                if (!SpaceStructures.broken(x + xx, y + yy, z + 1, 0.3))
                    SpaceStructures.set(x + xx, y + yy, z + 1, b(Blocks.IRON_BARS));
            }
        }
    }

    // ===== ryut =============================================================

    private static void antiMonitor(int x, int y, int z) {
        // The spine is 49 bones along x, rising (int)(|i|*0.15) toward both ends, to 3 blocks at i
        // ±24. Ribs stand at i = -20, -16, ..., 16, ten in all.
        BlockState bone = b(Blocks.BONE_BLOCK), dark = b(Blocks.BLACKSTONE);
        // spine
        for (int i = -24; i <= 24; i++) SpaceStructures.set(x + i, y + (int) (Math.abs(i) * 0.15), z, bone);
        // ribs
        for (int i = -20; i <= 18; i += 4)
            for (int a = 0; a <= 20; a++) {
                double t = a * Math.PI / 20;
                // Each rib is a half-circle across z from +12 to -12. Its height is sin(t) times a
                // value that falls with distance from the middle: 16 at i 0 and 9 at i -20.
                int up = (int) Math.round(Math.sin(t) * (16 - Math.abs(i) * 0.35)), side = (int) Math.round(Math.cos(t) * 12);
                SpaceStructures.set(x + i, y + up, z + side, bone);
                // The second block doubles each rib point's thickness upward.
                SpaceStructures.set(x + i, y + up + 1, z + side, bone);
            }
        // hollow skull with lantern eyes
        for (int yy = 0; yy < 12; yy++) for (int xx = -7; xx <= 7; xx++) for (int zz = -7; zz <= 7; zz++) {
            // The skull's centre is at x+30, y+6, and cells between distance 5.6 and 7 form its
            // shell. The loop stops at yy 11, so no shell cells are set at y+12.
            double d = Math.sqrt(xx * xx + (yy - 6) * (yy - 6) + zz * zz);
            // Soul-lantern eyes replace shell cells at yy 5 with |zz| 3 on the -x side, which
            // faces the spine.
            if (d < 7 && d > 5.6)
                SpaceStructures.set(x + 30 + xx, y + yy, z + zz,
                        yy == 5 && Math.abs(zz) == 3 && xx < -3 ? b(Blocks.SOUL_LANTERN) : bone);
        }
        for (int k = 0; k < 10; k++) { // the two horns
            // Each horn starts at y+12, two blocks -x of the skull centre, and climbs ten blocks,
            // moving one block further -x every two. The two horns mirror each other at z-5 and
            // z+5.
            SpaceStructures.set(x + 30 - 2 - k / 2, y + 12 + k, z - 5, dark);
        }
        for (int k = 0; k < 10; k++) SpaceStructures.set(x + 30 - 2 - k / 2, y + 12 + k, z + 5, dark);
    }

    private static void manhunterRuin(int x, int y, int z) {
        for (int i = 0; i < 6; i++) { // ruined blocks
            // Six roofless deepslate blocks within a 36-block square, 4 to 13 high with 0.55
            // decay, each on its own ground.
            int bx = x + (int) (SpaceStructures.rnd(x, z + i, 101) * 36) - 18;
            int bz = z + (int) (SpaceStructures.rnd(x + i, z, 102) * 36) - 18;
            room(bx, SpaceStructures.ground(bx, bz) + 1, bz, 3, 3, 4 + (int) (SpaceStructures.rnd(bx, bz, 103) * 10),
                    b(Blocks.DEEPSLATE_BRICKS), b(Blocks.COBBLED_DEEPSLATE), null, 0.55);
        }
        for (int k = 0; k < 4; k++) { // a toppled booth
            // Four booths within a 30-block square. Each is a 3-long red line along z with red
            // wings at x±1, z+1, and a blue end at z+3 under a redstone lamp.
            int px = x + (int) (SpaceStructures.rnd(x, k, 104) * 30) - 15;
            int pz = z + (int) (SpaceStructures.rnd(k, z, 105) * 30) - 15;
            int py = SpaceStructures.ground(px, pz) + 1;
            SpaceStructures.fill(px, py, pz, px, py, pz + 2, Blocks.CONCRETE.red());
            SpaceStructures.set(px, py, pz + 3, b(Blocks.CONCRETE.blue()));
            SpaceStructures.set(px + 1, py, pz + 1, b(Blocks.CONCRETE.red()));
            SpaceStructures.set(px - 1, py, pz + 1, b(Blocks.CONCRETE.red()));
            SpaceStructures.set(px, py + 1, pz + 3, b(Blocks.REDSTONE_LAMP));
        }
        // The chest uses the ground at x,z directly rather than y.
        SpaceStructures.chest(x, SpaceStructures.ground(x, z) + 1, z, "ryut_grave", Direction.NORTH);
    }

    private static void glShip(int x, int y, int z) {
        // The hull runs 19 slices along x. Each slice is a 16-point ring in the y-z plane, radius
        // 3 in the middle and 2 where |k| is over 6.
        for (int k = -9; k <= 9; k++) for (int a = 0; a < 16; a++) {
            double t = a * Math.PI / 8;
            int r = Math.abs(k) > 6 ? 2 : 3;
            int ox = (int) Math.round(Math.cos(t) * r), oy = (int) Math.round(Math.sin(t) * r);
            // Points below oy -1 are dropped, which flattens the keel, and any point that broken
            // reports at 0.15 is skipped.
            if (oy < -1 || SpaceStructures.broken(x + k, y + oy, z + ox, 0.15)) continue;
            // For k > 0 the slice is lifted by k/4, so the +x end tilts up by 2 at k 9. Points
            // where (a+k) mod 5 is 0 become green glass.
            SpaceStructures.set(x + k, y + oy + (k > 0 ? k / 4 : 0), z + ox,
                    (a + k) % 5 == 0 ? b(Blocks.STAINED_GLASS.green()) : b(FenteVo.OA_ALLOY));
        }
        // Both outriggers sit at x-2; |k|/2 gives z offsets of 4, 5 and 6 on each side.
        for (int k = -4; k <= 4; k++) {
            SpaceStructures.set(x - 2, y, z + 4 + Math.abs(k) / 2, b(FenteVo.OA_ALLOY)); // outrigger
            if (k < 1) SpaceStructures.set(x - 2, y, z - 4 - Math.abs(k) / 2, b(FenteVo.OA_ALLOY));
        }
        // The battery sits one above y at the hull's centre, with the chest beside it at x+2.
        SpaceStructures.set(x, y + 1, z, FenteVo.BATTERIES.get(Corps.GREEN));
        SpaceStructures.chest(x + 2, y, z, "sector_house", Direction.WEST);
    }

    // ===== Sanctuary ========================================================

    private static void lifeSpring(int x, int y, int z) {
        // A radius-6 disc. Within distance 3, layer y-1 is water over calcite, with sea lanterns
        // under the middle (distance under 1.5); the outer ring is grass with flowers.
        for (int xx = -6; xx <= 6; xx++) for (int zz = -6; zz <= 6; zz++) {
            double d = Math.sqrt(xx * xx + zz * zz);
            if (d > 6) continue;
            if (d < 3) {
                SpaceStructures.set(x + xx, y - 1, z + zz, b(Blocks.WATER));
                SpaceStructures.set(x + xx, y - 2, z + zz, d < 1.5 ? b(Blocks.SEA_LANTERN) : b(Blocks.CALCITE));
            } else {
                SpaceStructures.set(x + xx, y - 1, z + zz, b(Blocks.GRASS_BLOCK));
                // An even (xx+zz) gives lily of the valley and an odd one gives daisy, a
                // checkerboard; negative odd sums give -1, which also fails the even test.
                SpaceStructures.set(x + xx, y, z + zz, (xx + zz) % 2 == 0 ? b(Blocks.LILY_OF_THE_VALLEY) : b(Blocks.OXEYE_DAISY));
            }
        }
        SpaceStructures.set(x, y - 1, z, b(Blocks.WATER)); // the spring itself
        // End rods at (5,2), (-5,2), (5,-2) and (-5,-2), all on the flower ring.
        for (int i = 0; i < 4; i++)
            SpaceStructures.set(x + (i % 2 == 0 ? 5 : -5), y, z + (i < 2 ? 2 : -2), b(Blocks.END_ROD));
        SpaceStructures.chest(x + 4, y, z, "sanctuary_spring", Direction.WEST);
    }

    private static void overgrownRuin(int x, int y, int z) {
        // A 15 by 15 quartz shell, roofless, with 0.4 decay.
        room(x, y, z, 7, 7, 6, b(Blocks.QUARTZ_BRICKS), b(Blocks.QUARTZ_BLOCK), null, 0.4);
        // PERSISTENT set to true keeps these leaves from decaying even with no logs nearby.
        BlockState leaves = Blocks.FLOWERING_AZALEA_LEAVES.defaultBlockState()
                .setValue(LeavesBlock.PERSISTENT, true);
        // 90 leaf blocks scattered over a 16-block square, at heights from y to y+6.
        for (int k = 0; k < 90; k++) {
            int px = x + (int) (SpaceStructures.rnd(k, z, 111) * 16) - 8;
            int pz = z + (int) (SpaceStructures.rnd(x, k, 112) * 16) - 8;
            int py = y + (int) (SpaceStructures.rnd(px, pz, 113) * 7);
            SpaceStructures.set(px, py, pz, leaves);
        }
    }

    // ===== Korugar ==========================================================

    private static void korugarDistrict(int x, int y, int z) {
        // Each row is {x offset, z offset, height}.
        int[][] towers = {{-7, -6, 16}, {6, -5, 22}, {-5, 7, 12}, {7, 8, 18}};
        for (int[] t : towers) {
            int tx = x + t[0], tz = z + t[1], ty = SpaceStructures.ground(tx, tz) + 1;
            // Each tower is a 5 by 5 shaft on its own ground. The 3 by 3 core is cleared, and wall
            // cells are skipped where broken fires at 0.04.
            for (int yy = 0; yy < t[2]; yy++) for (int xx = -2; xx <= 2; xx++) for (int zz = -2; zz <= 2; zz++) {
                boolean edge = Math.abs(xx) == 2 || Math.abs(zz) == 2;
                if (!edge) { SpaceStructures.set(tx + xx, ty + yy, tz + zz, b(Blocks.AIR)); continue; }
                if (SpaceStructures.broken(tx + xx, ty + yy, tz + zz, 0.04)) continue;
                // Yellow glass goes on the middle column of each face at yy 2, 6, 10 and so on;
                // deepslate tiles everywhere else.
                SpaceStructures.set(tx + xx, ty + yy, tz + zz,
                        yy % 4 == 2 && (xx == 0 || zz == 0) ? b(Blocks.STAINED_GLASS.yellow()) : b(Blocks.DEEPSLATE_TILES));
            }
            SpaceStructures.set(tx, ty + t[2], tz, b(Blocks.GOLD_BLOCK));
            // Shroomlight replaces the cleared floor cell at the shaft's centre.
            SpaceStructures.set(tx, ty, tz, b(Blocks.SHROOMLIGHT));
        }
        // Walkways at y+9 run along z-5 from x-6 to x+6 and along x+6 from z-6 to z+6. Both cross
        // the (6,-5) tower. The first reaches into the core column of the (-7,-6) tower, and the
        // second ends on the wall row of the (7,8) tower.
        for (int k = -6; k <= 6; k++) {
            SpaceStructures.set(x + k, y + 9, z - 5, b(Blocks.POLISHED_DEEPSLATE_SLAB));
            SpaceStructures.set(x + 6, y + 9, z + k, b(Blocks.POLISHED_DEEPSLATE_SLAB));
        }
        SpaceStructures.chest(x + 1, y, z, "qward_weaponer", Direction.SOUTH); // slaver salvage
    }

    private static void rebelCamp(int x, int y, int z) {
        for (int i = 0; i < 3; i++) {
            // The same A-frame tents as thievesCamp, in gray and turned 0.3 rad.
            double a = i * Math.PI * 2 / 3 + 0.3;
            int tx = x + (int) Math.round(Math.cos(a) * 6), tz = z + (int) Math.round(Math.sin(a) * 6);
            int ty = SpaceStructures.ground(tx, tz) + 1;
            for (int yy = 0; yy < 3; yy++) for (int xx = -2 + yy; xx <= 2 - yy; xx++) for (int zz = -2; zz <= 2; zz++)
                SpaceStructures.set(tx + xx, ty + yy, tz + zz,
                        yy == 2 || Math.abs(xx) == 2 - yy ? b(Blocks.WOOL.gray()) : b(Blocks.AIR));
        }
        SpaceStructures.set(x, y, z, b(Blocks.CAMPFIRE));
        SpaceStructures.set(x + 2, y, z - 2, FenteVo.BATTERIES.get(Corps.GREEN)); // sneaked out
        SpaceStructures.chest(x - 2, y, z + 2, "sector_house", Direction.NORTH);
        SpaceStructures.set(x + 3, y, z + 2, b(Blocks.BARREL));
    }

    private static void fearShrine(int x, int y, int z) {
        // 32 points at 11.25-degree steps on a radius-6 ring, set into the floor layer.
        for (int a = 0; a < 32; a++) { // gold ring in the floor
            double t = a * Math.PI / 16;
            SpaceStructures.set(x + (int) Math.round(Math.cos(t) * 6), y - 1, z + (int) Math.round(Math.sin(t) * 6),
                    b(Blocks.GOLD_BLOCK));
        }
        // A 3 by 3 obsidian altar, two high, with the battery on top at y+2; the chest at z+2 sits
        // just past its +z face.
        SpaceStructures.fill(x - 1, y, z - 1, x + 1, y + 1, z + 1, Blocks.OBSIDIAN);
        SpaceStructures.set(x, y + 2, z, FenteVo.BATTERIES.get(Corps.YELLOW));
        // Blackstone posts five high at the four (±4, ±4) corners, each topped with shroomlight.
        for (int[] c : new int[][]{{-4, -4}, {4, -4}, {-4, 4}, {4, 4}}) {
            for (int yy = 0; yy < 5; yy++) SpaceStructures.set(x + c[0], y + yy, z + c[1], b(Blocks.POLISHED_BLACKSTONE));
            SpaceStructures.set(x + c[0], y + 5, z + c[1], b(Blocks.SHROOMLIGHT));
        }
        SpaceStructures.chest(x, y, z + 2, "fear_shrine", Direction.SOUTH);
    }

    // ===== Umbrax ===========================================================

    /** Nearest stampable sky-island top from a ring probe, or null. **/
    public static int[] island(int x, int z) {
        // Rings at radius 0, 4, ..., 96 are tried nearest first, so the first hit is about the
        // closest.
        for (int r = 0; r <= 96; r += 4) {
            // a steps by 2 up to r, and t divides the circle into r parts, so a ring gets
            // ceil(r/2) probes about 4π ≈ 12.6 blocks apart. Radius 0 gives one probe at the
            // centre; radius 4 gives two, at 0 and π.
            for (int a = 0; a < Math.max(1, r); a += 2) {
                double t = a * Math.PI * 2 / Math.max(1, r);
                int px = x + (int) Math.round(Math.cos(t) * r), pz = z + (int) Math.round(Math.sin(t) * r);
                // A negative umbraxTop is treated as no island column, so such probes are skipped.
                int top = PlanetChunkGenerator.umbraxTop(px, pz);
                if (top < 0) continue;
                boolean wide = true;
                // A probe counts as wide only if the four points six blocks away along each axis
                // also have a top.
                for (int[] d : new int[][]{{6, 0}, {-6, 0}, {0, 6}, {0, -6}})
                    if (PlanetChunkGenerator.umbraxTop(px + d[0], pz + d[1]) < 0) wide = false;
                // Returns {x, z, top} for the first wide probe; build() stamps one above top.
                if (wide) return new int[]{px, pz, top};
            }
        }
        // Reached only after all 25 rings fail.
        return null;
    }

    /**
     * Ten marks within a 12-block square around the site, each one above the island top found at
     * its column. k values 0, 3, 6 and 9 give crying obsidian; the other six give amethyst.
     */
    private static void claim(int x, int y, int z) {
        for (int k = 0; k < 10; k++) { // scatter crystal marks on nearby island tops
            int px = x + (int) (SpaceStructures.rnd(x, k, 121) * 12) - 6;
            int pz = z + (int) (SpaceStructures.rnd(k, z, 122) * 12) - 6;
            int top = PlanetChunkGenerator.umbraxTop(px, pz);
            if (top < 0) continue;
            SpaceStructures.set(px, top + 1, pz, k % 3 == 0 ? b(Blocks.CRYING_OBSIDIAN) : b(Blocks.AMETHYST_CLUSTER));
        }
    }

    private static void capturedVillage(int x, int y, int z) {
        // A 9 by 7 plank cottage, 4 high, roofless, with 0.15 decay; the loop after it adds a
        // spruce gable.
        room(x, y, z, 4, 3, 4, b(Blocks.OAK_PLANKS), b(Blocks.COBBLESTONE), null, 0.15);
        // Two sloped planes, 11 wide, rise from y+4 at z-4 and z+4 and meet at y+8 over z,
        // overhanging the walls by one block on each side.
        for (int xx = -5; xx <= 5; xx++) for (int k = 0; k <= 4; k++) {
            SpaceStructures.set(x + xx, y + 4 + k, z - 4 + k, b(Blocks.SPRUCE_PLANKS));
            SpaceStructures.set(x + xx, y + 4 + k, z + 4 - k, b(Blocks.SPRUCE_PLANKS));
        }
        SpaceStructures.set(x, y, z - 2, b(Blocks.CRAFTING_TABLE));
        // The walls end at z+3, so the hay at z+6 and the fence posts at z+8 stand outside the
        // cottage.
        SpaceStructures.set(x + 3, y, z + 6, b(Blocks.HAY_BLOCK));
        for (int xx = -6; xx <= 6; xx += 2) SpaceStructures.set(x + xx, y, z + 8, b(Blocks.OAK_FENCE));
        claim(x, y, z);
    }

    private static void capturedTemple(int x, int y, int z) {
        // Six tiers, with half-width going from 7 down to 2, each solid and alternating sandstone
        // with cut sandstone; each cell is tested against broken at 0.12.
        for (int s = 0; s < 6; s++) {
            int r = 7 - s;
            for (int xx = -r; xx <= r; xx++) for (int zz = -r; zz <= r; zz++) {
                if (SpaceStructures.broken(x + xx, y + s, z + zz, 0.12)) continue;
                SpaceStructures.set(x + xx, y + s, z + zz, s % 2 == 0 ? b(Blocks.SANDSTONE) : b(Blocks.CUT_SANDSTONE));
            }
        }
        SpaceStructures.set(x, y + 6, z, b(Blocks.CHISELED_SANDSTONE));
        // The capstone at y+6 tops the last tier at y+5, and the chest sits on the capstone.
        SpaceStructures.chest(x, y + 7, z, "umbrax_cache", Direction.NORTH);
        claim(x, y, z);
    }

    private static void capturedTower(int x, int y, int z) {
        for (int yy = 0; yy < 16; yy++) { // leaning square tower
            // lean is 0 for layers 0–5, 1 for 6–11 and 2 for 12–15, shifting the shaft toward +x.
            int lean = yy / 6;
            for (int xx = -2; xx <= 2; xx++) for (int zz = -2; zz <= 2; zz++) {
                boolean wall = Math.abs(xx) == 2 || Math.abs(zz) == 2;
                // The value passed to broken rises by 0.02 per layer, from 0.1 at the base to 0.4
                // at yy 15.
                if (!wall || SpaceStructures.broken(x + xx + lean, y + yy, z + zz, 0.1 + yy * 0.02)) continue;
                // Glass panes at yy 2, 7 and 12 on the middle of each face.
                SpaceStructures.set(x + xx + lean, y + yy, z + zz,
                        yy % 5 == 2 && (xx == 0 || zz == 0) ? b(Blocks.GLASS_PANE) : b(Blocks.STONE_BRICKS));
            }
        }
        claim(x, y, z);
    }

    private static void capturedIce(int x, int y, int z) {
        // Six ice spikes within a 10-block square. Each stands on the island top at its own
        // column, and columns with no island are skipped.
        for (int k = 0; k < 6; k++) {
            int px = x + (int) (SpaceStructures.rnd(x, k, 123) * 10) - 5;
            int pz = z + (int) (SpaceStructures.rnd(k, z, 124) * 10) - 5;
            int top = PlanetChunkGenerator.umbraxTop(px, pz);
            if (top < 0) continue;
            // Heights run from 4 to 12; the top two blocks are plain ice and the rest is packed
            // ice.
            int h = 4 + (int) (SpaceStructures.rnd(px, pz, 125) * 9);
            for (int yy = 0; yy < h; yy++)
                SpaceStructures.set(px, top + 1 + yy, pz, yy < h - 2 ? b(Blocks.PACKED_ICE) : b(Blocks.ICE));
            // The island's top block under each spike is replaced by snow.
            SpaceStructures.set(px, top, pz, b(Blocks.SNOW_BLOCK));
        }
        claim(x, y, z);
    }

    // ===== Mogo =============================================================

    private static void restCamp(int x, int y, int z) {
        // Four green tents at 90-degree steps, turned 0.4 rad. Unlike the other camps, each tent's
        // centre floor cell is set to wool.
        for (int i = 0; i < 4; i++) {
            double a = i * Math.PI / 2 + 0.4;
            int tx = x + (int) Math.round(Math.cos(a) * 6), tz = z + (int) Math.round(Math.sin(a) * 6);
            int ty = SpaceStructures.ground(tx, tz) + 1;
            for (int yy = 0; yy < 3; yy++) for (int xx = -2 + yy; xx <= 2 - yy; xx++) for (int zz = -2; zz <= 2; zz++)
                SpaceStructures.set(tx + xx, ty + yy, tz + zz,
                        yy == 2 || Math.abs(xx) == 2 - yy ? b(Blocks.WOOL.green()) : b(Blocks.AIR));
            SpaceStructures.set(tx, ty, tz, b(Blocks.WOOL.green()));
        }
        // Campfire at the centre, with the battery and the chest on opposite diagonals two blocks
        // out.
        SpaceStructures.set(x, y, z, b(Blocks.CAMPFIRE));
        SpaceStructures.set(x + 2, y, z + 2, FenteVo.BATTERIES.get(Corps.GREEN));
        SpaceStructures.chest(x - 2, y, z - 2, "sector_house", Direction.SOUTH);
    }

    private static void ringBeacon(int x, int y, int z) {
        // A 7 by 7 moss pad set into y-1.
        SpaceStructures.fill(x - 3, y - 1, z - 3, x + 3, y - 1, z + 3, Blocks.MOSS_BLOCK);
        // An 18-high log pole with froglights at yy 3, 7, 11 and 15.
        for (int yy = 0; yy < 18; yy++)
            SpaceStructures.set(x, y + yy, z, yy % 4 == 3 ? b(Blocks.OCHRE_FROGLIGHT) : b(Blocks.OAK_LOG));
        for (int a = 0; a < 24; a++) { // the glass ring atop the pole
            double t = a * Math.PI / 12;
            // 24 points at radius 4, level with the sea lantern at the pole's top, y+18.
            SpaceStructures.set(x + (int) Math.round(Math.cos(t) * 4), y + 18, z + (int) Math.round(Math.sin(t) * 4),
                    b(Blocks.STAINED_GLASS.lime()));
        }
        SpaceStructures.set(x, y + 18, z, b(Blocks.SEA_LANTERN));
    }
}
