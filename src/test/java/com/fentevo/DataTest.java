package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The data files the code names: the hard-light damage type, the advancements, the chests' loot. */
class DataTest {
    /** Leaves Dev as the other tests expect it: ringless, in the overworld at 0 64 0. */
    @AfterAll
    static void backHome() {
        Host.fresh(0, 0);
    }

    @Test
    void aSwordConstructHitsAsHardLightFromItsDataFile() {
        ServerPlayer dev = Host.main().player();
        LanternPowers.saveRing(dev, new ItemStack(FenteVo.POWER_RING));
        List<DamageSource> hits = new ArrayList<>();
        ServerLivingEntityEvents.AFTER_DAMAGE.register((e, source, base, taken, blocked) -> {
            if (e.getX() > 5990) hits.add(source);
        });
        Host.run("tp 6000 64 0", "/lantern maxskills Dev");
        LanternPowers.ring(dev).set(FenteVo.CONSTRUCT, "sword");
        String out = Host.run("spawn minecraft:zombie 6000 64 2", "key key.fentevo.cast", "tick", "tick 20");
        assertTrue(!hits.isEmpty() && hits.stream().allMatch(s -> s.is(CorpsLight.HARD_LIGHT)), out + hits);
        // a mod key with no data file does not resolve
        var missing = ResourceKey.create(Registries.DAMAGE_TYPE, FenteVo.id("no_such_type"));
        assertThrows(IllegalStateException.class, () -> dev.level().damageSources().source(missing, dev));
    }

    @Test
    void theChosenGreenRingCollectedAndPutOnGrantsEquipRing() {
        ServerPlayer dev = Host.main().player();
        dev.removeAttached(FenteVo.RING);
        dev.removeAttached(FenteVo.RING2);
        String out = Host.run("tp 0 64 0", "/lantern choose Dev green", "tick 200", "interact", "use", "state");
        assertTrue(out.contains("voice.fentevo.ring_collected") && out.contains("advancement fentevo:equip_ring")
                && !out.contains("advancement fentevo:grodd"), out);
    }

    @Test
    void theElevenChestLootTablesNameOnlyRegisteredItems() throws Exception {
        for (String chest : List.of("sector_house", "qward_weaponer", "ysmault_zone", "odym_shrine", "zamaron_crystal",
                "okaara_hoard", "nok_workshop", "ryut_grave", "sanctuary_spring", "fear_shrine", "umbrax_cache")) {
            var in = getClass().getClassLoader().getResourceAsStream("data/fentevo/loot_table/chests/" + chest + ".json");
            JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(1, table.getAsJsonArray("pools").size(), chest);
            for (var entry : table.getAsJsonArray("pools").get(0).getAsJsonObject().getAsJsonArray("entries")) {
                Identifier item = Identifier.parse(entry.getAsJsonObject().get("name").getAsString());
                assertTrue(item.getNamespace().equals("fentevo") && BuiltInRegistries.ITEM.getValue(item) != null,
                        chest + ": " + item);
            }
        }
    }
}
