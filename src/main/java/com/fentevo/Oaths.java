/*
 * Lets a Lantern recharge by typing their corps' oath in chat near one of their own corps'
 * batteries, and marks them oathbound until a stored game-time tick. onChat checks the words,
 * finds a battery in reach, then records the expiry in a static per-player map and shows effects.
 * bound reads that map, and tick removes an expired entry and tells the player once. bound turns
 * false as soon as game time reaches the expiry, whether or not tick has run.
 */
package com.fentevo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Oaths: a Lantern who speaks their corps' words in chat within REACH blocks
 * of their own battery is recharged and oathbound for TIME ticks.
 */
public final class Oaths {
    private Oaths() {}

    /**
     * 12000 ticks, ten minutes at 20 ticks per second.
     */
    public static final int TIME = 20 * 60 * 10;
    /**
     * Measured from the player's position to the centre of the battery block.
     */
    public static final int REACH = 10;
    public static final float MIGHT = 1.2f;
    /**
     * Player UUID to the game tick at which the oath ends; held in memory only.
     */
    private static final Map<UUID, Long> BOUND = new HashMap<>();

    /**
     * Phrases are matched as substrings of a lowercased message, so they must be lowercase; ORANGE
     * lists both the apostrophe and no-apostrophe spellings.
     */
    private static final Map<Corps, List<String>> WORDS = Map.ofEntries(
        Map.entry(Corps.GREEN, List.of("my will lights the dark", "brightest day")),
        Map.entry(Corps.YELLOW, List.of("fear the light", "blackest day")),
        Map.entry(Corps.RED, List.of("my rage burns brighter", "blood and rage")),
        Map.entry(Corps.BLUE, List.of("hope holds", "all will be well")),
        Map.entry(Corps.VIOLET, List.of("love is the light that endures", "love is the light")),
        Map.entry(Corps.ORANGE, List.of("what's yours is mine", "whats yours is mine")),
        Map.entry(Corps.INDIGO, List.of("tor lorek san", "nok ack mahzan")),
        Map.entry(Corps.BLACK, List.of("blackest night", "rise")),
        Map.entry(Corps.WHITE, List.of("life endures")),
        Map.entry(Corps.ULTRAVIOLET, List.of("what is unseen cannot be stopped", "unseen cannot be stopped")));

    public static boolean isOath(Corps c, String message) {
        // "Brightest Day!" becomes "brightest day!", which then contains "brightest day"; curly
        // apostrophes become straight ones first.
        String m = message.toLowerCase(java.util.Locale.ROOT).replace('’', '\'').trim();
        // for Black, a bare "rise" counts whatever punctuation surrounds it
        if (c == Corps.BLACK && m.replaceAll("[^a-z]", "").equals("rise")) return true;
        for (String w : WORDS.getOrDefault(c, List.of())) {
            // "rise" is skipped as a substring so words like "sunrise" don't count; a corps with
            // no entry gets an empty list and always returns false.
            if (!w.equals("rise") && m.contains(w)) return true;
        }
        return false;
    }

    public static boolean bound(Player p) {
        Long until = BOUND.get(p.getUUID());
        return until != null && p.level().getGameTime() < until;
    }

    /** The battery an oath is spoken at: the corps' homeworld battery above the
     *  plaza, or the corps' active central battery in the same dimension. */
    private static BlockPos battery(ServerPlayer p, Corps c) {
        Homeworld home = Homeworld.of(p.level().dimension());
        // The homeworld battery sits at (0, plazaY + 2, 0) and applies only in a homeworld
        // dimension whose corps matches.
        if (home != null && home.corps == c) {
            BlockPos b = new BlockPos(0, HomeworldPeople.plazaY(home) + 2, 0);
            if (p.position().distanceTo(Vec3.atCenterOf(b)) <= REACH) return b;
        }
        CentralBatteries.Entry e = CentralBatteries.get(p.level().getServer()).entry(c);
        // Otherwise the corps' central battery must be ACTIVE, in the player's dimension and
        // within REACH; null means no battery qualifies.
        if (e != null && e.state() == CentralBatteries.State.ACTIVE
                && e.pos().dimension() == p.level().dimension()
                && p.position().distanceTo(Vec3.atCenterOf(e.pos().pos())) <= REACH) {
            return e.pos().pos();
        }
        return null;
    }

    public static void onChat(ServerPlayer p, String message) {
        Corps c = CorpsPowers.corpsOf(p);
        if (c == null || !isOath(c, message)) return;
        BlockPos b = battery(p, c);
        if (b == null) return;
        // The cure runs on every valid oath at a battery, but the bound check below stops a repeat
        // from recharging or extending the time.
        ParallaxInfection.cure(p, "will");
        if (bound(p)) return;
        ServerLevel level = p.level();
        BOUND.put(p.getUUID(), level.getGameTime() + TIME);
        LanternPowers.addCharge(p, 1000);
        LanternPowers.addCharge2(p, 1000); // and the second light
        // a column of the corps' colour rises from the battery
        Vec3 at = Vec3.atCenterOf(b);
        // Forty bursts at heights 0 to 78, two blocks apart.
        for (int y = 0; y < 80; y += 2)
            level.sendParticles(c.bigDust, true, true, at.x, at.y + y, at.z, 4, 0.35, 0.6, 0.35, 0);
        level.sendParticles(LanternParticles.shockwave(c.color, 10f), at.x, at.y, at.z, 1, 0, 0, 0, 0);
        level.sendParticles(LanternParticles.glyph(c.color), p.getX(), p.getY() + 1.5, p.getZ(),
            10, 0.5, 0.6, 0.5, 0);
        level.playSound(null, b, net.minecraft.sounds.SoundEvents.BEACON_ACTIVATE,
            net.minecraft.sounds.SoundSource.BLOCKS, 2.0f, 0.6f);
        level.playSound(null, b, net.minecraft.sounds.SoundEvents.BELL_RESONATE,
            net.minecraft.sounds.SoundSource.BLOCKS, 2.0f, 0.8f);
        RingVoice.say(p, c, Component.translatable("voice.fentevo.oathbound"));
        Progression.addXp(p, 20);
    }

    /** Ends an expired oath and tells the player. */
    public static void tick(ServerPlayer p) {
        Long until = BOUND.get(p.getUUID());
        // Nothing happens while the oath is still running or if there was none; removing the entry
        // makes the message fire only once.
        if (until == null || p.level().getGameTime() < until) return;
        BOUND.remove(p.getUUID());
        RingVoice.say(p, Component.translatable("voice.fentevo.oath_fades"));
    }

}
