/*
 * Sends chat lines spoken by the player's ring and answers questions typed as "ring ...". `say`
 * builds a tag coloured by corps and sends it with a chime. For Indigo before the Nok trial, `say`
 * first scrambles the text through `nok` and puts the real line on hover. `onChat` accepts only
 * messages addressed to the ring and passes the rest of the line to `answer`. `answer` tests
 * keywords with `has` in a fixed order, and only the first branch that matches replies.
 */
package com.fentevo;

import java.util.Comparator;
import java.util.Locale;
import java.util.function.UnaryOperator;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The ring answers questions asked in chat. Keyword matching on the
 * question: charge, level, soulmate direction, planet sites, ring pairs,
 * strengths and weaknesses, the central battery and recharge advice.
 */
public final class RingVoice {
    private RingVoice() {}

    /** The ring speaks to its own wearer, tagged and coloured by corps. */
    public static void say(ServerPlayer player, Corps corps, Component text) {
        // Tag reads "[<label with corps name>] " in the corps colour and is prefixed to every
        // line.
        MutableComponent tag = Component.literal("[")
                .append(Component.translatable("voice.fentevo.label",
                        Component.translatable("corps.fentevo." + corps.id)))
                .append("] ").withColor(corps.color);
        // Indigo speaks its own tongue until the player has visited Nok;
        // the real line shows on hover.
        if (corps == Corps.INDIGO && !Wardrobe.trialDone(player, "nok_visited")) {
            // Hover text: the meaning heading, a newline, then the real line in the corps colour.
            Component meaning = Component.translatable("voice.fentevo.indigo_meaning")
                    .append("\n").append(text.copy().withColor(corps.color));
            // The visible text is the scrambled plain string in bold, followed by a " [?]" marker
            // in a fixed colour that hints at the hover.
            player.sendSystemMessage(tag.append(Component.literal(nok(text.getString()))
                    .withStyle(ChatFormatting.BOLD).withColor(corps.color)
                    .withStyle((UnaryOperator<Style>) s -> s.withHoverEvent(new HoverEvent.ShowText(meaning))))
                    .append(Component.literal(" [?]").withColor(0x9C8CFF)));
        } else {
            player.sendSystemMessage(tag.append(text.copy().withStyle(ChatFormatting.BOLD).withColor(corps.color)));
        }
        // A soft amethyst note with every line.
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 0.5f, 1.8f);
    }

    /** Indigo's tongue: each word becomes a few syllables picked from its
     *  hash, keeping capitalisation and trailing punctuation. Deterministic
     *  per word. */
    private static final String[] NOK_SYLLABLES = {
            "nok", "ka", "ta", "ru", "shi", "va", "lo", "ek",
            "ti", "ma", "dor", "ne", "sa", "kul", "ji", "or"};

    static String nok(String text) {
        StringBuilder out = new StringBuilder();
        // The lookbehind/lookahead split cuts around each whitespace character and keeps it as its
        // own token: "Hi there." becomes "Hi", " ", "there.", so spacing survives.
        for (String token : text.split("(?<=\\s)|(?=\\s)")) {
            // Tokens without letters, such as spaces, digits or bare punctuation, are copied
            // unchanged.
            String word = token.replaceAll("[^A-Za-z]", "");
            if (word.isEmpty()) { out.append(token); continue; }
            int h = word.toLowerCase(Locale.ROOT).hashCode();
            StringBuilder w = new StringBuilder();
            // One syllable plus one per three letters, at most four: "Hi" gets 1, "there" gets 2,
            // and a word of nine or more letters gets 4.
            int n = 1 + Math.min(3, word.length() / 3);
            for (int i = 0; i < n; i++) {
                // Syllable i takes bits 4i to 4i+3 of the hash, because the table has 16 entries;
                // `floorMod` keeps the index in 0 to 15 when the shifted value is negative.
                w.append(NOK_SYLLABLES[Math.floorMod(h >> (i * 4), NOK_SYLLABLES.length)]);
            }
            if (Character.isUpperCase(word.charAt(0))) {
                w.setCharAt(0, Character.toUpperCase(w.charAt(0)));
            }
            // Strips the letters, then keeps only . , ! ?, so any of these in the token, even
            // leading ones, end up after the word: "(wow!)" gives syllables plus "!".
            out.append(w).append(token.replaceAll("[A-Za-z]", "")
                    .replaceAll("[^.,!?]", ""));
        }
        return out.toString();
    }

    /** Resolves the wielder's corps; no ring, no voice. */
    public static void say(ServerPlayer player, Component text) {
        // Does nothing for a player without a ring, since the corps comes from the ring item.
        if (!LanternPowers.ring(player).isEmpty()) {
            say(player, Corps.of(LanternPowers.ring(player)), text);
        }
    }

    /** Handles chat lines addressed to the ring ("ring ..."); returns true
     *  when the ring answered. */
    public static boolean onChat(ServerPlayer player, String message) {
        String m = message.trim().toLowerCase(Locale.ROOT);
        // Accepts bare "ring" or "ring" followed by a space, comma, colon or question mark;
        // "ringing" is not taken.
        if (!(m.equals("ring") || m.startsWith("ring ") || m.startsWith("ring,")
                || m.startsWith("ring:") || m.startsWith("ring?"))) return false;
        // Returning false for players without a ring leaves the message as an ordinary chat line.
        if (LanternPowers.ring(player).isEmpty()) return false;
        // Drops only the four letters of "ring" and keeps the separator: "ring, charge?" gives ",
        // charge?", and "ring?" gives "?", which reaches the help branch.
        answer(player, m.substring(4));
        return true;
    }

    public static void answer(ServerPlayer player, String question) {
        ItemStack ring = LanternPowers.ring(player);
        if (ring.isEmpty()) return;
        Corps corps = Corps.of(ring);
        String q = question.toLowerCase(Locale.ROOT);
        LanternData data = Progression.data(player);

        Homeworld world = null;
        // The loop does not break, so if several ids appear, the last in `values()` order wins;
        // `\b` requires the id to stand as a whole word.
        for (Homeworld h : Homeworld.values()) if (q.matches(".*\\b" + h.id + "\\b.*")) world = h;

        // Branch order sets priority: for example, "map" is checked before any homeworld id, so
        // "mars map" would open the star map.
        if (has(q, "patrol", "mission", "trouble")) {
            Patrols.ask(player);
        } else if (has(q, "star map", "map", "homeworld", "galaxy")) {
            ServerPlayNetworking.send(player, new StarMapPayload(false));
        } else if (world != null) {
            world.warp(player, false);
        } else if (!q.contains("recharge") && has(q, "charge", "power", "energy", "battery", "%")) {
            // Integer division truncates: a ring holding three quarters of `MAX_CHARGE` reports
            // 75.
            int pct = PowerRingItem.charge(ring) * 100 / FenteVo.MAX_CHARGE;
            say(player, corps, Component.translatable("voice.fentevo.charge", pct));
            if (CentralBatteries.get(player.level().getServer()).state(corps)
                    == CentralBatteries.State.FALLEN) {
                say(player, corps, Component.translatable("voice.fentevo.charge_fallen",
                        Component.translatable("emotion.fentevo." + corps.id + ".how")));
            }
        } else if (has(q, "level", "xp", "point", "skill")) {
            // Progress toward the next level as a truncated percentage; at the top level it is
            // fixed at 100.
            int pct = data.level() >= LanternData.MAX_LEVEL ? 100
                    : data.xp() * 100 / LanternData.xpToNext(data.level());
            say(player, corps, Component.translatable("voice.fentevo.level",
                    data.level(), pct, data.points()));
        } else if (has(q, "love", "soulmate", "track", "who")) {
            // Only the Violet corps tracks others; every other corps gets the refusal line and
            // stops.
            if (corps != Corps.VIOLET) {
                say(player, corps, Component.translatable("voice.fentevo.love_wrong"));
                return;
            }
            // Nearest other player in the same level by squared distance; this is null when the
            // player is alone there.
            ServerPlayer nearest = player.level().getServer().getPlayerList().getPlayers().stream()
                    .filter(o -> o != player && o.level() == player.level())
                    .min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);
            if (nearest == null) {
                say(player, corps, Component.translatable("voice.fentevo.love_none"));
                return;
            }
            Vec3 d = nearest.position().subtract(player.position());
            String[] dirs = {"south", "south-west", "west", "north-west", "north", "north-east", "east", "south-east"};
            // Angle 0 points to +Z, south, and +90° to −X, west; dividing by 45 and rounding picks
            // an octant. An offset of (10, 0, 0) gives −90°, so −2, then `floorMod` gives 6,
            // "east".
            int idx = Math.floorMod(Math.round((float) (Math.toDegrees(Math.atan2(-d.x, d.z)) / 45)), 8);
            say(player, corps, Component.translatable("voice.fentevo.love",
                    nearest.getName(), (int) d.length(), dirs[idx]));
        } else if (Planets.of(player.level().dimension()) != null
                && (SolarSystem.byName(q) != null
                || has(q, "planet", "solar", "space", "home", "leave"))) {
            // On a planet, questions that name a body or mention planet or space words report the
            // current planet here, so they never reach the space-direction branches below.
            say(player, corps, Component.translatable("voice.fentevo.on_planet",
                    Component.translatable("planet.fentevo."
                            + Planets.of(player.level().dimension()).id())));
        } else if (Planets.of(player.level().dimension()) != null
                && PlanetChunkGenerator.SITES.containsKey(Planets.of(player.level().dimension()).id())
                && has(q, "ruin", "temple", "city", "lair", "mind", "martian")) {
            // Picks the planet site nearest by horizontal distance, reading each site as x at
            // index 0 and z at index 1.
            int[] best = null;
            for (int[] s : PlanetChunkGenerator.SITES.get(Planets.of(player.level().dimension()).id()))
                if (best == null || Math.hypot(s[0] - player.getX(), s[1] - player.getZ())
                        < Math.hypot(best[0] - player.getX(), best[1] - player.getZ())) best = s;
            double dx = best[0] - player.getX(), dz = best[1] - player.getZ();
            String[] dirs = {"south", "south-west", "west", "north-west", "north", "north-east", "east", "south-east"};
            // Uses the same octant mapping as the soulmate branch.
            int idx = Math.floorMod(Math.round((float) (Math.toDegrees(Math.atan2(-dx, dz)) / 45)), 8);
            say(player, corps, Component.translatable("voice.fentevo.site",
                    (int) Math.hypot(dx, dz), dirs[idx]));
        } else if (SolarSystem.byName(q) != null) {
            if (!Space.inSpace(player)) say(player, corps, Component.translatable("voice.fentevo.space_not_yet"));
            else say(player, corps, Space.directions(player, SolarSystem.byName(q)));
        } else if (has(q, "planet", "solar", "space")) {
            if (!Space.inSpace(player)) say(player, corps, Component.translatable("voice.fentevo.space_not_yet"));
            else {
                say(player, corps, Component.translatable("voice.fentevo.space_sector"));
                // In space, sends one direction line per body in `BODIES` order after the sector
                // header.
                for (SolarSystem.Body b : SolarSystem.BODIES) say(player, corps, Space.directions(player, b));
            }
        } else if (has(q, "pair", "dual", "second ring", "both rings")) {
            String pair = DualRings.pair(player);
            if (pair == null) {
                say(player, corps, Component.translatable("voice.fentevo.pair_none"));
            } else {
                say(player, corps, Component.translatable("pair.fentevo." + pair));
                say(player, corps, Component.translatable("pair.fentevo." + pair + ".effects"));
            }
        } else if (has(q, "strength", "strong", "good at")) {
            say(player, corps, Component.translatable("strength.fentevo." + corps.id));
        } else if (has(q, "weak", "downside", "bad at")) {
            say(player, corps, Component.translatable("weakness.fentevo." + corps.id));
        } else if (has(q, "construct", "selected", "weapon")) {
            // Falls back to "beam" when the ring carries no construct component.
            say(player, corps, Component.translatable("voice.fentevo.construct",
                    Constructs.displayName(ring.getOrDefault(FenteVo.CONSTRUCT, "beam"))));
        } else if (has(q, "central", "oa")) {
            CentralBatteries.State state = CentralBatteries.get(player.level().getServer()).state(corps);
            // The answer key comes from the state's serialized name, so each state needs its own
            // `voice.fentevo.central_<name>` entry.
            say(player, corps, Component.translatable("voice.fentevo.central_" + state.getSerializedName()));
        } else if (has(q, "recharge", "emotion", "how")) {
            say(player, corps, Component.translatable("voice.fentevo.how_recharge",
                    Component.translatable("emotion.fentevo." + corps.id + ".how")));
        } else if (q.isBlank() || has(q, "help", "hello", "hi", "?")) {
            say(player, corps, Component.translatable("voice.fentevo.help"));
        } else {
            say(player, corps, Component.translatable("voice.fentevo.unknown"));
        }
    }

    /**
     * Matching is on substrings, not whole words, so a keyword inside a longer word also counts.
     */
    private static boolean has(String q, String... words) {
        for (String w : words) if (q.contains(w)) return true;
        return false;
    }
}
