/*
 * Tests the client side end to end. fresh puts Dev at 40000 plus an offset per test, optionally
 * wearing a new ring with every skill. Each test then drives key presses, clicks at GUI
 * coordinates and ticks through Host, and checks screen names, ring data and flight state. Some
 * tests call client helpers directly in place of the mixins that would call them.
 */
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
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The client side: its start, screens, HUD, rendering, flight and the mixins' calls. */
class ClientTest {
    /** Dev at x 40000+dx, z 43000, fresh from /lantern reset, with a new ring of the given id (none if null). */
    private static ServerPlayer fresh(int dx, String ring) {
        // Host.fresh resets Dev at the spot; the open screen is then closed so a screen left by an
        // earlier test does not catch the clicks.
        ServerPlayer dev = Host.fresh(40000 + dx, 43000);
        Minecraft.getInstance().gui.setScreen(null);
        Host.run("tp " + (40000 + dx) + ".5 70 43000.5");
        // use puts the given ring on, and maxskills unlocks every skill so no test is held back by
        // progression.
        if (ring != null) Host.run("give " + ring, "use", "/lantern maxskills Dev");
        // The wheel's open state is static and outlives a test, so it is closed here.
        if (ConstructWheel.isOpen()) ConstructWheel.toggle();
        // One tick lets the client catch up with the reset.
        Host.run("tick");
        return dev;
    }

    private static String screenName() {
        var s = Minecraft.getInstance().gui.screen();
        // Reports "none" when no screen is open, and otherwise the screen's simple class name.
        return s == null ? "none" : s.getClass().getSimpleName();
    }

    @AfterAll
    static void backHome() {
        fresh(0, null);
        Host.fresh(0, 0);
    }

    // Job 2: client start: key mappings open their screens, receivers show what the server sends
    @Test
    void job2ThePowersKeyOpensItsScreenAndTheStarMapReceiverShowsTheGateMap() {
        ServerPlayer dev = fresh(0, null);
        // The tick lets the client handle the key press.
        Host.run("key key.fentevo.powers", "tick");
        assertEquals("LanternPowersScreen", screenName());
        // The payload is sent straight from the server, with no gate used, to check the client
        // receiver alone.
        ServerPlayNetworking.send(dev, new StarMapPayload(true));
        String out = Host.run("screen");
        assertTrue(out.contains("screen: StarMapScreen") && out.contains("screen.fentevo.star_map_gate"), out);
    }

    // Job 34: screens: the powers screen, its spectrum view and its star map button
    @Test
    void job34ThePowersScreenShowsTheRingsRankThenTheSpectrumThenOpensTheStarMap() {
        ServerPlayer dev = fresh(1000, "fentevo:red_power_ring");
        // Red's progress and threshold must be missing from the rank view and shown on the
        // spectrum view.
        String red = Attention.progress(dev, Corps.RED) + "/" + Attention.threshold(dev, Corps.RED);
        String out = Host.run("key key.fentevo.powers", "tick", "screen");
        assertTrue(out.contains("screen.fentevo.corps_rank[corps.fentevo.red, rank.fentevo.red.4]")
                && out.contains("screen.fentevo.level[30]") && !out.contains(red), out);
        // the bottom buttons of the 380 x 256 panel centred on the 640 x 360 GUI sit at y 284
        out = Host.run("click 150 290", "screen");
        assertTrue(out.contains("screen.fentevo.spectrum_title") && out.contains(red), out);
        Host.run("click 450 290");
        assertEquals("StarMapScreen", screenName());
    }
    private static void setCharge(ServerPlayer dev, int charge) {
        // The ring is copied, changed and saved back, so the stored ring is replaced rather than
        // changed in place.
        var ring = LanternPowers.ring(dev).copy();
        ring.set(FenteVo.CHARGE, charge);
        LanternPowers.saveRing(dev, ring);
    }

    // Job 35: HUD: the construct wheel's readout of the selected cost and the ring's charge
    @Test
    void job35TheWheelHudReadsTheRingsChargeAndTheSelectedCost() {
        ServerPlayer dev = fresh(2000, "fentevo:power_ring");
        setCharge(dev, 430);
        String out = Host.run("key key.fentevo.wheel", "tick", "screen");
        assertTrue(out.contains("construct.fentevo.beam"), out);
        // A charge of 430 reads as 43 here.
        assertTrue(out.contains("screen.fentevo.wheel_cost[1]   screen.fentevo.wheel_charge[43]"), out);
    }

    private static long constructsDrawn(String rendered) {
        // Counts only construct render lines with a positive vertex count, so a construct drawn
        // with no vertices is not counted.
        return rendered.lines().filter(l -> l.matches("render fentevo:construct: [1-9][0-9]* vertices")).count();
    }

    // Job 36: entity rendering: a cast shield is drawn by the construct renderer
    @Test
    void job36ACastShieldIsDrawnThroughTheConstructRenderer() {
        fresh(3000, "fentevo:power_ring");
        long before = constructsDrawn(Host.run("render"));
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(new RingActionPayload(4, "shield"));
        // Exactly one more construct must be drawn than before the cast.
        String out = Host.run("key key.fentevo.cast", "tick 2", "render");
        assertEquals(before + 1, constructsDrawn(out), out);
    }

    // Job 37: client flight tick: hovering, then soaring through the flight model, reach the server
    @Test
    void job37FlyingSendsHoverAndASprintedFlightSoars() {
        ServerPlayer dev = fresh(4000, "fentevo:power_ring");
        // Turning flying on and ticking once should make the server report hover and not soar.
        dev.getAbilities().flying = true;
        Host.run("tick");
        assertEquals(LanternPowers.HOVER, LanternPowers.state(dev) & (LanternPowers.HOVER | LanternPowers.SOAR));
        // Forward and sprint stay held for 30 ticks, longer than the 20-tick loop below.
        Host.run("key key.forward 30", "key key.sprint 30");
        for (int i = 0; i < 20; i++) {
            FlightController.travel(Minecraft.getInstance().player);   // what LocalTravelMixin runs
            Host.run("tick");
        }
        assertTrue(FlightController.speed() > FlightController.SOAR_SPEED, "speed " + FlightController.speed());
        assertEquals(LanternPowers.SOAR, LanternPowers.state(dev) & (LanternPowers.HOVER | LanternPowers.SOAR));
        dev.getAbilities().flying = false;
        // Twelve ticks to let Dev come down before the next test.
        Host.run("tick 12");
    }
    // Job 38: mixins: what the avatar renderer, wheel mouse and seamless space mixins call, as they call it
    @Test
    void job38TheMixinsCallsCarryTheSuitPickTheNextWheelSlotAndKnowTheSeamlessWorlds() {
        ServerPlayer dev = fresh(5000, "fentevo:power_ring");
        Host.run("key key.fentevo.suit", "tick 2");
        AvatarRenderState state = new AvatarRenderState();
        LanternRendering.extract(Minecraft.getInstance().player, state, 1f);   // AvatarRendererMixin, extractRenderState's tail
        assertEquals(LanternPowers.state(dev), state.getDataOrDefault(LanternRendering.STATE, -1));
        assertTrue(state.getDataOrDefault(LanternRendering.UNDER_SUIT, false));
        // WheelMouseMixin: a scroll down moves the open wheel to the next slot, the left button picks it
        java.util.List<String> options = Constructs.options(dev);
        // The expected choice is the next option, wrapping at the end: with 3 options and the
        // current one at index 2, it is index 0. A ring with no construct set counts as "beam".
        String next = options.get((options.indexOf(LanternPowers.ring(dev).getOrDefault(FenteVo.CONSTRUCT, "beam")) + 1)
                % options.size());
        Host.run("key key.fentevo.wheel", "tick");
        // scrolled(-1) is a scroll down.
        ConstructWheel.scrolled(-1);
        ConstructWheel.choose();
        Host.run("tick");
        assertEquals(next, LanternPowers.ring(dev).get(FenteVo.CONSTRUCT));
        assertFalse(ConstructWheel.isOpen());
        // SeamlessSpaceMixin: no loading screen into or out of space and the homeworlds
        assertTrue(Planets.seamless(Space.SPACE) && Planets.seamless(Homeworld.OA.key()));
        assertFalse(Planets.seamless(Level.OVERWORLD));
    }

    @Test
    void theWheelOpensOnlyOnARingPicksNothingOnAShortTapAndClosesForAScreen() {
        ServerPlayer dev = fresh(6000, null);
        String out = Host.run("key key.fentevo.wheel", "tick");
        assertFalse(ConstructWheel.isOpen());
        assertTrue(out.contains("message.fentevo.need_ring"), out);
        Host.run("give fentevo:power_ring", "use", "/lantern maxskills Dev");
        Object before = LanternPowers.ring(dev).get(FenteVo.CONSTRUCT);
        // Releasing the key after 4 ticks, short of the 8 that pick, leaves the wheel open with
        // nothing chosen.
        Host.run("key key.fentevo.wheel 4", "tick 6");   // released before the eight ticks that pick
        assertTrue(ConstructWheel.isOpen());
        ConstructWheel.scrolled(-1);
        // Opening the powers screen closes the wheel without picking the scrolled-to slot, so the
        // construct is unchanged.
        Host.run("key key.fentevo.powers", "tick", "tick");
        assertEquals("LanternPowersScreen", screenName());
        assertFalse(ConstructWheel.isOpen());
        assertEquals(before, LanternPowers.ring(dev).get(FenteVo.CONSTRUCT));
    }

    @Test
    void anEmptyRingDoesNotFlyAndWithoutTheSoarSkillASprintOnlyHovers() {
        ServerPlayer dev = fresh(7000, "fentevo:power_ring");
        setCharge(dev, 0);
        dev.getAbilities().flying = true;
        Host.run("tick");
        // With a charge of 0, the local flight model stays off even though flying was set.
        assertFalse(FlightController.active(Minecraft.getInstance().player));
        assertEquals(0, LanternPowers.state(dev) & (LanternPowers.HOVER | LanternPowers.SOAR));
        assertFalse(dev.getAbilities().flying);   // the server lets an empty ring's wearer fall
        setCharge(dev, 1000);
        dev.getAbilities().flying = true;
        // One flight skill and no soar skill.
        dev.setAttached(FenteVo.DATA, new LanternData(0, 30, 0, java.util.Map.of("flight", 1)));   // flight, no soar
        Host.run("key key.forward 30", "key key.sprint 30");
        for (int i = 0; i < 20; i++) {
            FlightController.travel(Minecraft.getInstance().player);
            Host.run("tick");
        }
        // Without soar, the same sprint holds the speed at or below SOAR_SPEED and the state at
        // hover.
        assertTrue(FlightController.speed() <= FlightController.SOAR_SPEED, "speed " + FlightController.speed());
        assertEquals(LanternPowers.HOVER, LanternPowers.state(dev) & (LanternPowers.HOVER | LanternPowers.SOAR));
        dev.getAbilities().flying = false;
        Host.run("tick 12");
    }

    @Test
    void thePowersScreenUnlocksOnlyAnAvailableNodeAndNothingFromTheSpectrumView() {
        ServerPlayer dev = fresh(8000, "fentevo:power_ring");
        // The reset leaves Dev with one point to spend, as the checks below show.
        Host.run("/lantern reset Dev", "key key.fentevo.powers", "tick");
        // the fist node is drawn at 264 143 and the hammer node, which needs the fist, at 264 172
        Host.run("click 150 290", "click 270 150", "tick");   // the spectrum view draws no nodes
        assertEquals(0, Progression.data(dev).skill(Skill.FIST));
        // Back on the tree view, the hammer needs the fist first, so the click spends nothing.
        Host.run("click 150 290", "click 270 178", "tick");
        assertEquals(0, Progression.data(dev).skill(Skill.HAMMER));
        assertEquals(1, Progression.data(dev).points());
        // The fist is open to unlock, and unlocking it uses the one point.
        Host.run("click 270 150", "tick");
        assertEquals(1, Progression.data(dev).skill(Skill.FIST));
        assertEquals(0, Progression.data(dev).points());
    }

    @Test
    void aPathlessPlayersInventoryButtonOpensThePathCardsAndOnlyACardOpensItsPath() {
        ServerPlayer dev = fresh(9000, null);
        // Removing the attention data leaves Dev without a path, which is what makes the inventory
        // show the path button.
        dev.removeAttached(FenteVo.ATTENTION);
        Host.run("tick");
        Minecraft.getInstance().gui.setScreen(new InventoryScreen(Minecraft.getInstance().player));
        // the button sits at the inventory panel's right edge: 407 103, 24 wide
        Host.run("screen", "click 415 110");
        assertEquals("PathScreen", screenName());
        // A click between the cards opens nothing, and the path screen stays up.
        Host.run("click 320 150");   // the gap between the two cards
        assertEquals("PathScreen", screenName());
        Host.run("click 200 150");
        assertEquals("LanternPowersScreen", screenName());
    }
}
