/*
 * Exercises space travel and ring powers through Host commands and direct reads of server state:
 * entering and leaving space by height, ring warps and their refusals, locked homeworld barriers,
 * low gravity, life support, risen minions, breathing under water, carrying, and loot. Every test
 * starts from fresh(), which resets the player and ticks once, and most pick a distinct far-out x
 * so their entities and blocks stay apart. charge() reads the worn ring's charge so a test can
 * compare it before and after an action. The loot tests skip the world: they fire the MODIFY event
 * on an empty builder and read the built pools back through reflection.
 */
package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Space travel, the ring's warps, off-world effects and the loot of the mod's chests. */
class SpaceTest {
    /** Dev ringless, unchosen, unhurt and unaffected, standing in the overworld at (x, 64, z). */
    static ServerPlayer fresh(int x, int z) {
        ServerPlayer p = Host.fresh(x, z);
        Host.run("tick");
        return p;
    }

    /** Dev with a fresh green ring on, up in space over (x, z). */
    static ServerPlayer ringedInSpace(int x, int z) {
        ServerPlayer p = fresh(x, z);
        // Give and use put the ring on; the tp to y 470 and one tick move the player into space,
        // which the assertion guards before the test goes on.
        Host.run("give fentevo:power_ring", "use", "tp " + x + " 470 " + z, "tick");
        assertEquals(Space.SPACE, p.level().dimension());
        return p;
    }

    static int charge(ServerPlayer p) {
        return PowerRingItem.charge(LanternPowers.ring(p));
    }

    /** Leaves Dev as the other tests expect it: ringless, unskilled, no speedster, in the overworld at 0 64 0. */
    @AfterAll
    static void backHome() {
        fresh(0, 0);
    }

    // Job 28: space travel and the ring's star map
    @Test
    void risingPast460EntersSpaceWhereTheRingStarMapWarpsToOa() {
        ServerPlayer p = fresh(31000, 31000);
        // At y 460 a tick leaves the player in the overworld, so the border lies above it.
        Host.run("give fentevo:power_ring", "use", "tp 31000 460 31003", "tick");
        assertEquals(Level.OVERWORLD, p.level().dimension());
        // At 461 the move into space keeps x and z and sets y to ARRIVE_Y; the second tick lets
        // the arrival voice line show in the output.
        String out = Host.run("tp 31000 461 31003", "tick", "tick");
        assertEquals(Space.SPACE, p.level().dimension(), out);
        assertEquals(new Vec3(31000, Space.ARRIVE_Y, 31003), p.position());
        assertTrue(out.contains("voice.fentevo.space_enter"), out);
        int before = charge(p);
        // Opening the map with the chat command and clicking 320 186 on its screen warps to Oa for
        // 40 charge.
        out = Host.run("chat ring map", "screen", "click 320 186");
        assertTrue(out.contains("screen.fentevo.star_map_ring"), out);
        assertEquals(Homeworld.OA.key(), p.level().dimension(), out);
        assertEquals(before - 40, charge(p));
        // Rising above 368 leaves the homeworld for space, 60 over the top of its body.
        Host.run("tp 0.5 369 24.5", "tick");
        SolarSystem.Body oa = SolarSystem.OA;
        assertEquals(Space.SPACE, p.level().dimension());
        // The player lands over the body's centre at radius plus 60, shifted by 0.5 to the middle
        // of the block.
        assertEquals(new Vec3(oa.x() + 0.5, oa.y() + oa.r() + 60, oa.z() + 0.5), p.position());
    }

    /** A ring warp is refused outside space, to a world whose corps hasn't chosen you, and short of 40 charge. */
    @Test
    void ringWarpsAreRefusedOutsideSpaceLockedOrShortOfCharge() {
        ServerPlayer p = fresh(31200, 31000);
        // Asking for a warp while still in the overworld is refused with warp_from_space, and the
        // player stays put.
        String out = Host.run("give fentevo:power_ring", "use", "chat ring oa");
        assertTrue(out.contains("voice.fentevo.warp_from_space"), out);
        assertEquals(Level.OVERWORLD, p.level().dimension());
        Host.run("tp 31200 470 31000", "tick");
        int full = charge(p);
        out = Host.run("chat ring qward");
        // Qward is locked behind the yellow corps; the refusal names both, and the unchanged
        // charge shows that it cost nothing.
        assertTrue(out.contains("voice.fentevo.warp_locked[homeworld.fentevo.qward, corps.fentevo.yellow]"), out);
        assertEquals(Space.SPACE, p.level().dimension());
        assertEquals(full, charge(p));
        // 39 is one short of the 40 a warp costs, the edge of the refusal; it is refused and
        // charge stays at 39.
        LanternPowers.ring(p).set(FenteVo.CHARGE, 39);
        out = Host.run("chat ring oa");
        assertTrue(out.contains("voice.fentevo.insufficient_power"), out);
        assertEquals(Space.SPACE, p.level().dimension());
        assertEquals(39, charge(p));
    }

    /** Within 20 blocks of a locked homeworld's surface the flyer is set back 34 out; 21 out, nothing. */
    @Test
    void aLockedHomeworldSetsTheFlyerBackOutsideItsReach() {
        ServerPlayer p = ringedInSpace(31400, 31000);
        SolarSystem.Body q = SolarSystem.QWARD;
        Host.run("tp " + q.x() + " " + q.y() + " " + (q.z() + q.r() + 21), "tick");
        // At radius plus 21 from the centre nothing moves the flyer; the distance is checked to
        // within 1e-6.
        assertEquals(q.r() + 21, p.position().distanceTo(q.center()), 1e-6);
        String out = Host.run("tp " + q.x() + " " + q.y() + " " + (q.z() + q.r() + 19), "tick");
        assertTrue(out.contains("voice.fentevo.warp_locked[homeworld.fentevo.qward"), out);
        assertEquals(Space.SPACE, p.level().dimension());
        // At radius plus 19, inside the 20-block reach, one tick sets the flyer back to radius
        // plus 34 and keeps it in space.
        assertEquals(q.r() + 34, p.position().distanceTo(q.center()), 1e-6);
    }

    /** Falling under y 6 in space lands at y 440 over the overworld, slowed; y 6 itself stays. */
    @Test
    void fallingOutOfSpaceReturnsOverTheSameSpotSlowed() {
        ServerPlayer p = ringedInSpace(31600, 31000);
        // Testing y 6 and then 5.9 pins the boundary: the drop out of space needs y strictly under
        // 6.
        Host.run("tp 31600 6 31005", "tick");
        assertEquals(Space.SPACE, p.level().dimension());
        Host.run("tp 31600 5.9 31005", "tick");
        assertEquals(Level.OVERWORLD, p.level().dimension());
        assertEquals(new Vec3(31600, Space.RETURN_Y, 31005), p.position());
        assertTrue(p.hasEffect(MobEffects.SLOW_FALLING));
    }

    // Job 32: off-world effects: low gravity, and life support drawn from the ring
    @Test
    void spaceLightensGravityAndChokesTheRinglessAfterFourSeconds() {
        ServerPlayer p = fresh(31800, 31000);
        double normal = p.getAttributeValue(Attributes.GRAVITY);
        // Two ticks in space bring gravity to 0.2 of its normal value.
        Host.run("tp 31800 470 31000", "tick 2");
        assertEquals(normal * 0.2, p.getAttributeValue(Attributes.GRAVITY), 1e-9);
        // 80 ticks in space, four seconds at 20 ticks a second, leave health whole; after 21 more
        // the choking has done damage.
        Host.run("tick 78");
        assertEquals(p.getMaxHealth(), p.getHealth());
        Host.run("tick 21");
        assertTrue(p.getHealth() < p.getMaxHealth());
        // Dropping to y 3 returns the player to the overworld, and within two ticks gravity is
        // back to normal.
        Host.run("tp 31800 3 31000", "tick", "tick");
        assertEquals(normal, p.getAttributeValue(Attributes.GRAVITY), 1e-9);
    }

    /** A charged ring keeps its wearer breathing in space, for one charge every five seconds. */
    @Test
    void aChargedRingBreathesForItsWearerAtOneChargeInFiveSeconds() {
        ServerPlayer p = ringedInSpace(32000, 31000);
        int before = charge(p);
        // 200 ticks are ten seconds, so at one charge per five seconds the ring spends exactly 2
        // and health stays full.
        Host.run("tick 200");
        assertEquals(p.getMaxHealth(), p.getHealth());
        assertEquals(before - 2, charge(p));
        LanternPowers.ring(p).set(FenteVo.CHARGE, 0);
        // With the charge set to 0, 120 ticks go past the four-second grace and health falls.
        Host.run("tick 120");
        assertTrue(p.getHealth() < p.getMaxHealth());
    }

    /** Black's rise calls three undead bound to the caster: they hunt the nearest wild monster,
     *  their blows never reach their owner, and they vanish when their time is up. */
    @Test
    void risenMinionsHuntForTheirOwnerNeverHurtHimAndVanishInTime() {
        ServerPlayer p = fresh(32200, 31000);
        // maxskills unlocks rise, and the zombie ten blocks east is the wild monster the minions
        // must hunt.
        Host.run("give fentevo:black_power_ring", "use", "/lantern maxskills Dev", "spawn minecraft:zombie 32210 64 31000");
        // Sends the client's ring action for rise before the cast key fires it, as the client
        // would.
        ClientPlayNetworking.send(new RingActionPayload(4, "rise"));
        Host.run("tick", "key key.fentevo.cast", "tick", "tick 20");   // one minion check falls in any 20 ticks
        var all = p.level().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(32));
        var minions = all.stream().filter(m -> Minions.isMinionOf(m, p.getUUID())).toList();
        var wild = all.stream().filter(m -> !Minions.isMinionOf(m, p.getUUID())).findFirst().orElseThrow();
        assertEquals(3, minions.size(), all::toString);
        for (var m : minions) assertEquals(wild, m.getTarget());
        minions.getFirst().doHurtTarget(p.level(), p);
        assertEquals(p.getMaxHealth(), p.getHealth());
        // expires is an absolute game time, so left is the number of ticks until it.
        long left = minions.getFirst().getAttached(FenteVo.MINION).expires() - p.level().getGameTime();
        Host.run("tick " + left);   // up to their expiry tick itself they stay
        assertTrue(minions.stream().noneMatch(m -> m.isRemoved()));
        Host.run("tick 20");   // the next check after it sends them off
        assertTrue(minions.stream().allMatch(m -> m.isRemoved()));
        wild.discard();
    }

    /** Under water a charged ring gives conduit power and dolphin's grace, and says so once a dive;
     *  an empty ring gives nothing. */
    @Test
    void underWaterAChargedRingLetsItsWearerBreatheAndSwim() {
        ServerPlayer p = fresh(32600, 31000);
        // Five water blocks from y 63 to 67 fill the column around the player standing at 64, so
        // the player is submerged.
        for (int y = 63; y <= 67; y++)
            p.level().setBlockAndUpdate(new BlockPos(32600, y, 31000), Blocks.WATER.defaultBlockState());
        Host.run("give fentevo:power_ring", "use");
        LanternPowers.ring(p).set(FenteVo.CHARGE, 0);
        // With an empty ring, ten ticks under water bring no conduit power.
        Host.run("tick 10");
        assertFalse(p.hasEffect(MobEffects.CONDUIT_POWER));
        LanternPowers.ring(p).set(FenteVo.CHARGE, 500);
        String out = Host.run("tick 30");
        assertTrue(p.hasEffect(MobEffects.CONDUIT_POWER) && p.hasEffect(MobEffects.DOLPHINS_GRACE));
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the occurrences even when the line ends the output; exactly one is expected.
        assertEquals(1, out.split("voice.fentevo.underwater", -1).length - 1, out);
        // Out of the water at y 70, conduit power is gone within 70 ticks.
        Host.run("tp 32600 70 31000", "tick 70");
        assertFalse(p.hasEffect(MobEffects.CONDUIT_POWER));
    }

    /** A soaring wearer's swing grabs the nearest creature ahead for 10 charge (a swing at one
     *  behind costs nothing), holds it in front while flying, and the next swing throws it. */
    @Test
    void aSoaringWearerGrabsWhatIsAheadCarriesItAndThrowsIt() {
        ServerPlayer p = fresh(32800, 31000);
        Host.run("give fentevo:power_ring", "use", "/lantern maxskills Dev", "tick");
        p.getAbilities().flying = true;   // the client's double jump
        Host.run("tick");   // the client's flight tick reports the hover once...
        // ...and the soar, which its flight controller reports at speed (the travel mixin's part)
        ClientPlayNetworking.send(new RingActionPayload(5, "soar"));
        // The zombie spawns at z 30998, two blocks behind a player facing +z, so the first swing
        // grabs nothing and charge is unchanged.
        Host.run("spawn minecraft:zombie 32800 64 30998", "tick");
        int full = charge(p);   // read between ticks: flight drains charge on some of them
        Host.run("attack");
        assertFalse(Carry.carrying(p));
        assertEquals(full, charge(p));
        // At 30995 the zombie is three blocks ahead: the swing costs 10, and the next tick starts
        // the carry.
        Host.run("tp 32800 64 30995", "attack");
        assertEquals(full - 10, charge(p));
        Host.run("tick");
        assertTrue(Carry.carrying(p));
        Mob held = p.level().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(8)).getFirst();
        // held 1.4 + half its width ahead, its middle 0.6 above Dev's feet
        Vec3 hold = new Vec3(32800, 64 + 0.6 - held.getBbHeight() / 2, 30995 + 1.4 + held.getBbWidth() / 2);
        assertEquals(0, hold.distanceTo(held.position()), 1e-6);
        Host.run("attack");
        assertFalse(Carry.carrying(p));
        // The throw sends the held mob along +z at 2.4 a tick.
        assertEquals(2.4, held.getDeltaMovement().z, 1e-6);
        held.discard();
    }

    /** A field of a stand-in object that keeps what the mod built and has no getter. */
    private static Object kept(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones, and setAccessible opens the private one for reading.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The pools that the MODIFY listeners add to an empty table of that name and source. */
    private static List<?> addedPools(String table, LootTableSource source) throws ReflectiveOperationException {
        LootTable.Builder b = new LootTable.Builder();
        // Calls every registered MODIFY listener on an empty builder; the null fills the registry
        // lookup argument.
        LootTableEvents.MODIFY.invoker().modifyLootTable(
                ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace(table)), b, source, null);
        return (List<?>) kept(b, "pools");
    }

    // Job 33: loot: chemicals in the village temple chest
    @Test
    void theBuiltInVillageTempleChestGainsAPoolOfChemicals() throws ReflectiveOperationException {
        List<?> pools = addedPools("chests/village/village_temple", LootTableSource.VANILLA);
        assertEquals(1, pools.size());
        // The single added pool must have the chemicals item as its first entry, read from the
        // pool's and the entry's private fields.
        List<?> entries = (List<?>) kept(pools.getFirst(), "entries");
        assertEquals(FenteVo.CHEMICALS, kept(entries.getFirst(), "item"));
        // A table a data pack replaced, and another village chest, are left as they are.
        assertTrue(addedPools("chests/village/village_temple", LootTableSource.DATA_PACK).isEmpty());
        // Only the built-in temple table gains the pool: the same name from a data pack and
        // another village chest gain nothing.
        assertTrue(addedPools("chests/village/village_armorer", LootTableSource.VANILLA).isEmpty());
    }

    // Job 33: homeworld chests: the sector house's chest rolls the sector_house table
    @Test
    void theSectorHouseChestOnOaRollsItsOwnLootTable() throws ReflectiveOperationException {
        ServerLevel oa = Host.main().server().getLevel(Homeworld.OA.key());
        HomeworldSites.Site house = HomeworldSites.ALL.stream()
                .filter(s -> s.world().equals("oa") && s.kind().equals("sector_house")).findFirst().orElseThrow();
        // The chest stands 5 east and 3 south of the site origin, one block above the terrain
        // height floored to a whole block.
        BlockPos at = new BlockPos(house.x() + 5,
                (int) Math.floor(PlanetChunkGenerator.height("oa", house.x(), house.z())) + 1, house.z() + 3);
        assertTrue(oa.getBlockState(at).is(Blocks.CHEST));
        assertEquals(Direction.WEST, oa.getBlockState(at).getValue(ChestBlock.FACING));
        Object be = oa.getBlockEntity(at);
        // A chest with a loot table keeps the table's key in its lootTable field until it is
        // opened, so reading that field checks which table is set without rolling it.
        assertEquals(ResourceKey.create(Registries.LOOT_TABLE, FenteVo.id("chests/sector_house")), kept(be, "lootTable"));
    }
}
