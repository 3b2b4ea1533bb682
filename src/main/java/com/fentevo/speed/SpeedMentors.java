/*
 * Handles a player talking to either of the two trainer NPCs. talk picks the mentor from the NPC
 * id, plays a greeting sound, and turns away anyone who isn't a speedster. For a speedster it
 * finds the next lesson from "lesson:<who>:<n>" entries in SpeedData's unlocked list and hands off
 * to that mentor's switch. There, most lessons check a skill or level gate, speak, then record the
 * lesson, grant XP and play a level-up sound; past the last lesson, a random tip is given.
 */
package com.fentevo.speed;

import com.fentevo.LanternNpcEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/** The two mentors who train a speedster, each through a fixed series of lessons. */
public final class SpeedMentors {

    private SpeedMentors() {}

    /**
     * True only for these two ids; talk treats every id other than jay_garrick as max.
     */
    public static boolean is(LanternNpcEntity npc) {
        return npc.npc().equals("jay_garrick") || npc.npc().equals("max_mercury");
    }

    /** Index of the first lesson from this mentor not yet passed. */
    private static int lesson(SpeedData d, String who) {
        // Counts consecutive entries from 0, so a gap ends the count: with lesson:jay:0 and
        // lesson:jay:1 saved, the result is 2.
        int n = 0;
        while (d.unlocked().contains("lesson:" + who + ":" + n)) n++;
        return n;
    }

    private static void say(ServerPlayer p, String who, String key, Object... args) {
        // Maps the short name back to the NPC id; the key "jay.intro" becomes
        // "mentor.fentevo.jay.intro".
        SpeedVoice.mentor(p, who.equals("jay") ? "jay_garrick" : "max_mercury",
                Component.translatable("mentor.fentevo." + key, args));
    }

    private static void pass(ServerPlayer p, String who, int n, int xp) {
        // Reads the data again rather than taking the caller's copy, so a legacy unlock the caller
        // saved just before is kept.
        Speedster.save(p, Speedster.data(p).withUnlock("lesson:" + who + ":" + n));
        // XP is granted only after the lesson is recorded.
        Speedster.addXp(p, xp);
        p.level().playSound(null, p.blockPosition(),
                SoundEvents.PLAYER_LEVELUP,
                SoundSource.PLAYERS, 0.6F, 1.6F);
    }

    public static void talk(ServerPlayer p, LanternNpcEntity npc) {
        String who = npc.npc().equals("jay_garrick") ? "jay" : "max";
        p.level().playSound(null, npc.blockPosition(),
                SoundEvents.VILLAGER_AMBIENT,
                SoundSource.NEUTRAL, 0.5F, who.equals("jay") ? 0.9F : 0.75F);
        if (!Speedster.is(p)) {
            say(p, who, who + ".not_yet");
            return;
        }
        SpeedData d = Speedster.data(p);
        int n = lesson(d, who);
        if (who.equals("jay")) jay(p, d, n);
        else max(p, d, n);
    }

    private static void jay(ServerPlayer p, SpeedData d, int n) {
        // A failed gate returns before pass, so nothing is saved and the same lesson is offered on
        // the next talk.
        switch (n) {
            case 0 -> {
                say(p, "jay", "jay.intro");
                pass(p, "jay", 0, 120);
            }
            case 1 -> {
                if (d.skill(SpeedSkill.GEARS) < 3) {
                    say(p, "jay", "jay.gears_need");
                    return;
                }
                say(p, "jay", "jay.gears");
                pass(p, "jay", 1, 220);
            }
            case 2 -> {
                if (d.level() < 8) {
                    // The required level goes in as a translation argument so the line can show
                    // it.
                    say(p, "jay", "jay.golden_need", 8);
                    return;
                }
                say(p, "jay", "jay.golden");
                Speedster.save(p, Speedster.data(p).withUnlock("legacy:" + Legacy.GOLDEN.id));
                pass(p, "jay", 2, 300);
                SpeedVoice.say(p, Component.translatable("speed.fentevo.legacy_learned",
                        Component.translatable("legacy.fentevo.golden")));
            }
            // nextInt(4) picks one of tip0 to tip3.
            default -> say(p, "jay", "jay.tip" + p.getRandom().nextInt(4));
        }
    }

    private static void max(ServerPlayer p, SpeedData d, int n) {
        switch (n) {
            case 0 -> {
                say(p, "max", "max.intro");
                pass(p, "max", 0, 150);
            }
            case 1 -> {
                if (d.level() < 12) {
                    say(p, "max", "max.zen_need", 12);
                    return;
                }
                say(p, "max", "max.zen");
                Speedster.save(p, Speedster.data(p).withUnlock("legacy:" + Legacy.ZEN.id));
                pass(p, "max", 1, 350);
                SpeedVoice.say(p, Component.translatable("speed.fentevo.legacy_learned",
                        Component.translatable("legacy.fentevo.zen")));
            }
            case 2 -> {
                if (!d.has(SpeedSkill.REWIND)) {
                    say(p, "max", "max.time_need");
                    return;
                }
                say(p, "max", "max.time");
                pass(p, "max", 2, 400);
            }
            case 3 -> {
                if (d.level() < 25) {
                    say(p, "max", "max.forces_need", 25);
                    return;
                }
                say(p, "max", "max.forces");
                // One fresh record takes all three unlocks and a single save; withUnlock skips any
                // legacy already held.
                SpeedData now = Speedster.data(p);
                // Unlock the Strength, Sage and Still legacies at once.
                for (Legacy l : new Legacy[] {Legacy.STRENGTH, Legacy.SAGE, Legacy.STILL})
                    now = now.withUnlock("legacy:" + l.id);
                Speedster.save(p, now);
                // pass reads the record just saved, so the three legacies survive its own save.
                pass(p, "max", 3, 500);
                SpeedVoice.say(p, Component.translatable("speed.fentevo.forces_learned"));
            }
            default -> say(p, "max", "max.tip" + p.getRandom().nextInt(4));
        }
    }
}
