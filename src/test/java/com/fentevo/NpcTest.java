/*
 * Drives NPC, gorilla-city and renderer behaviour through scripted Host commands, then checks the
 * printed output and the server's entity state. Each test works at its own distant spot, so
 * entities it spawns stay clear of the other tests' lookups. npc() finds the entity just spawned
 * by its speaker id within five blocks of the player. The cleanup puts the player back at the
 * origin with Host.fresh(0, 0) for the test classes that follow.
 */
package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentevo.speed.GorillaEntity;
import java.util.regex.Pattern;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class NpcTest {
    @AfterAll
    static void backHome() {
        Host.fresh(0, 0);
    }

    /** The NPC of that speaker id standing nearest Dev. */
    private static LanternNpcEntity npc(String who) {
        Entity dev = Host.main().player();
        // distanceToSqr is squared, so 25 means within five blocks; orElseThrow fails the test
        // when no matching NPC is near.
        return dev.level().getAllEntities().stream()
                .filter(e -> e instanceof LanternNpcEntity n && n.npc().equals(who) && e.distanceToSqr(dev) < 25)
                .map(e -> (LanternNpcEntity) e).findFirst().orElseThrow();
    }

    @Test
    void guardianTalksAndItsTalkingCountdownRunsDown() {
        String out = Host.run("tp 5100 64 5100", "spawn fentevo:guardian", "interact");
        assertTrue(out.contains("[chat] [entity.fentevo.guardian] npc.fentevo.guardian."), out);
        LanternNpcEntity guardian = npc("guardian");
        // Interacting starts the countdown at 40 and each tick takes one off: 15 ticks leave 25,
        // and 30 more stop it at 0 rather than going on to -5.
        assertEquals(40, guardian.talking());
        Host.run("tick 15");
        assertEquals(25, guardian.talking());
        Host.run("tick 30");
        assertEquals(0, guardian.talking());
    }

    @Test
    void jayGarrickTeachesOnlySpeedsters() {
        String out = Host.run("/speedforce reset", "tp 5200 64 5200", "spawn fentevo:jay_garrick", "interact");
        assertTrue(out.contains("[entity.fentevo.jay_garrick] mentor.fentevo.jay.not_yet"), out);
        // The reset in the first call leaves the player no speedster, so the mentor answers
        // not_yet; only after becoming scarlet does it give its intro, and the trailing reset
        // undoes the change.
        out = Host.run("/speedforce become scarlet", "interact", "/speedforce reset");
        assertTrue(out.contains("[entity.fentevo.jay_garrick] mentor.fentevo.jay.intro"), out);
        // The mentor's own line must take the place of the generic npc chat, not be added to it.
        assertFalse(out.contains("npc.fentevo."), out);
    }

    @Test
    void gorillaCityIsBuiltWithItsCitizensAndSoldiers() {
        // Counts are taken before and after, so gorillas left by earlier runs don't matter: the
        // command adds 12 citizens and 8 soldiers.
        long[] before = gorillas();
        Host.run("/speedforce gorillacity");
        long[] after = gorillas();
        assertEquals(12, after[0] - before[0]);
        assertEquals(8, after[1] - before[1]);
    }

    /** Citizens and soldiers in the overworld, each as its entity type says. */
    private static long[] gorillas() {
        var all = Host.main().server().overworld().getAllEntities();
        // Each count needs the entity type and the soldier flag to agree, so a gorilla whose flag
        // doesn't match its type is counted in neither.
        return new long[] {
            all.stream().filter(e -> e instanceof GorillaEntity g && e.getType() == FenteVo.GORILLA && !g.soldier).count(),
            all.stream().filter(e -> e instanceof GorillaEntity g && e.getType() == FenteVo.GORILLA_SOLDIER && g.soldier).count()
        };
    }

    @Test
    void glomulusAndSpaceEarthAreDrawnThroughTheirRenderers() {
        String out = Host.run("tp 5400 64 5400", "spawn fentevo:glomulus", "render");
        assertTrue(Pattern.compile("render fentevo:glomulus: [1-9]\\d* vertices").matcher(out).find(), out);
        // At y 470 the player is in space, where the earth renderer draws; tp to y 3 and one tick
        // bring it back to the overworld, which the last assertion checks.
        out = Host.run("tp 5400 470 5400", "tick 2", "render", "tp 5400 3 5400", "tick");
        assertTrue(Pattern.compile("render fentevo:earth: [1-9]\\d* vertices").matcher(out).find(), out);
        assertEquals(net.minecraft.world.level.Level.OVERWORLD, Host.main().player().level().dimension());
    }
}
