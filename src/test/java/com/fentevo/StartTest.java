package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void launcherRunsBothEntrypointsAndAnswersACommand() {
        String out = Host.run("/lantern choose Dev green");
        assertNotNull(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("fentevo", "power_ring")));
        assertNotNull(KeyMapping.byName("key.fentevo.cast"));
        assertFalse(HudElementRegistry.elements().isEmpty());
        assertFalse(EntityRendererRegistry.all().isEmpty());
        assertTrue(out.contains("[chat] A green ring is on its way"), out);
    }
}
