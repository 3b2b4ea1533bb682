/*
 * Checks that the mod starts on both sides in the test host. The common and client entrypoints
 * must register items, key mappings, HUD elements and entity renderers, and a lantern command must
 * answer in chat. The mixin configs must list the mixins that join movement and the Chronicle to
 * the game. backHome resets Dev at the origin afterwards.
 */
package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class StartTest {
    @AfterAll
    static void backHome() {
        Host.fresh(0, 0);
    }

    // Job 1: common start (and job 2's keys, HUD and renderers registered)
    @Test
    void launcherRunsBothEntrypointsAndAnswersACommand() {
        // The chat reply shows commands run. The lookups below cover the power ring item, the cast
        // key, the HUD elements and the entity renderers.
        String out = Host.run("/lantern choose Dev green");
        assertNotNull(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("fentevo", "power_ring")));
        assertNotNull(KeyMapping.byName("key.fentevo.cast"));
        assertFalse(HudElementRegistry.elements().isEmpty());
        assertFalse(EntityRendererRegistry.all().isEmpty());
        assertTrue(out.contains("[chat] A green ring is on its way"), out);
    }

    /** The movement and Chronicle hosts are joined by mixins that the configs list. */
    @Test
    void theJoiningMixinsAreListedInTheConfigs() throws Exception {
        // Both configs are read as JSON from the test classpath and written back out, so each
        // mixin name appears as a quoted string in the text.
        String common = config("fentevo.mixins.json"), client = config("fentevo.client.mixins.json");
        assertTrue(common.contains("\"ChronicleBlockMixin\"") && common.contains("\"ChroniclePickupMixin\""), common);
        assertTrue(client.contains("\"LocalTravelMixin\""), client);
        // Class.forName throws if the client mixin class cannot be found, so loading it is part of
        // the check.
        Class.forName("com.fentevo.client.mixin.LocalTravelMixin");
    }

    private static String config(String name) throws Exception {
        try (var in = new InputStreamReader(StartTest.class.getClassLoader().getResourceAsStream(name),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).toString();
        }
    }
}
