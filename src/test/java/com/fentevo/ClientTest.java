package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentevo.client.ConstructWheel;
import com.fentevo.client.FlightController;
import com.fentevo.client.LanternRendering;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The client side: its start, screens, HUD, rendering, flight and the mixins' calls. */
class ClientTest {
    /** Dev at x 40000+dx, z 43000, fresh from /lantern reset, with a new ring of the given id (none if null). */
    private static ServerPlayer fresh(int dx, String ring) {
        ServerPlayer dev = Host.main().player();
        dev.removeAttached(FenteVo.RING);
        dev.removeAttached(FenteVo.RING2);
        dev.removeAttached(FenteVo.STATE);
        dev.getAbilities().flying = false;
        Minecraft.getInstance().gui.setScreen(null);
        Host.run("/speedforce reset Dev", "/lantern reset Dev", "tp " + (40000 + dx) + ".5 70 43000.5");
        if (ring != null) Host.run("give " + ring, "use", "/lantern maxskills Dev");
        if (ConstructWheel.isOpen()) ConstructWheel.toggle();
        Host.run("tick");
        return dev;
    }

    private static String screenName() {
        var s = Minecraft.getInstance().gui.screen();
        return s == null ? "none" : s.getClass().getSimpleName();
    }

    @AfterAll
    static void backHome() {
        ServerPlayer dev = fresh(0, null);
        dev.removeAllEffects();
        dev.teleport(new TeleportTransition(Host.main().server().overworld(),
                new Vec3(0, 64, 0), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        Host.run("tp 0 64 0");
    }

    // Job 2: client start: key mappings open their screens, receivers show what the server sends
    @Test
    void job2ThePowersKeyOpensItsScreenAndTheStarMapReceiverShowsTheGateMap() {
        ServerPlayer dev = fresh(0, null);
        Host.run("key key.fentevo.powers", "tick");
        assertEquals("LanternPowersScreen", screenName());
        ServerPlayNetworking.send(dev, new StarMapPayload(true));
        String out = Host.run("screen");
        assertTrue(out.contains("screen: StarMapScreen") && out.contains("screen.fentevo.star_map_gate"), out);
    }

    // Job 34: screens: the powers screen, its spectrum view and its star map button
    @Test
    void job34ThePowersScreenShowsTheRingsRankThenTheSpectrumThenOpensTheStarMap() {
        fresh(1000, "fentevo:red_power_ring");
        String out = Host.run("key key.fentevo.powers", "tick", "screen");
        assertTrue(out.contains("screen.fentevo.corps_rank[corps.fentevo.red, rank.fentevo.red.4]")
                && out.contains("screen.fentevo.level[30]") && !out.contains("0/800"), out);
        // the bottom buttons of the 380 x 256 panel centred on the 640 x 360 GUI sit at y 284
        out = Host.run("click 150 290", "screen");
        assertTrue(out.contains("screen.fentevo.spectrum_title") && out.contains("0/800"), out);
        Host.run("click 450 290");
        assertEquals("StarMapScreen", screenName());
    }
}
