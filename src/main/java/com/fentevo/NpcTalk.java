/*
 * Picks and sends one line of dialogue each time a player talks to a Lantern NPC, driven by a
 * per-player, per-speaker talk count kept in a static in-memory map. talk bumps that count and
 * plays a sound, then branches on the speaker id. Early counts give intro lines; later ones depend
 * on the player's corps and on whether the matching trial is done. Offering a trial and starting
 * it take two separate talks, tracked by an "_offer" flag stored in the same inner map as the
 * counts. The "lyssa" branch hands out a written book once instead of starting a trial.
 */
package com.fentevo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Dialogue for the Lantern NPCs. Each speaker opens with a few intro lines,
 * then answers according to the player's corps: other corps hear about it,
 * matching Lanterns are offered a trial (a second talk starts it), and once
 * the trial is done the lore lines come back. Each NPC keeps its own count
 * per player, so the loops never sync.
 */
public final class NpcTalk {
    private NpcTalk() {}

    /** Player → (speaker, times spoken to). */
    private static final Map<UUID, Map<String, Integer>> PROGRESS = new HashMap<>();

    /**
     * Lengths of the lore rotations: for example, the fifth talk (n = 4) gives Guardian lore4 and
     * kilowog tip4, while n = 6 wraps to lore0 and tip1.
     */
    private static final int GUARDIAN_LORE = 6;
    private static final int KILOWOG_LORE = 5;

    /**
     * Every line goes through Trials.say tagged with the speaker id.
     */
    private static void line(ServerPlayer p, String who, String key, Object... args) {
        Trials.say(p, who, key, args);
    }

    /** The trial a speaker offers, other than the Guardians' fear trial: speaker → trial kind. */
    private static Trials.Kind trialOf(String who) {
        // Returns the first kind, in declaration order, whose speaker matches; FEAR is excluded
        // because the guardian branch starts it directly, and null means the speaker has no trial
        // of its own.
        for (Trials.Kind k : Trials.Kind.values()) {
            if (k.speaker.equals(who) && k != Trials.Kind.FEAR) return k;
        }
        return null;
    }

    private static Homeworld homeOf(LanternNpcEntity npc) {
        // SALAAK and CHP count as Oa outright; any other type is matched against each homeworld's
        // main character and then its other places, first match wins, and an unknown type gives
        // null.
        if (npc.getType() == FenteVo.SALAAK || npc.getType() == FenteVo.CHP) {
            return Homeworld.OA;
        }
        for (Homeworld h : Homeworld.values()) {
            if (npc.getType() == HomeworldPeople.character(h)) return h;
            for (HomeworldPeople.Place o : HomeworldPeople.others(h)) {
                if (npc.getType() == o.type()) return h;
            }
        }
        return null;
    }

    /** A written book of the seven Parallax pages, signed by Lyssa Drak. */
    static ItemStack bookOfParallax() {
        java.util.ArrayList<net.minecraft.server.network.Filterable<net.minecraft.network.chat.Component>> pages =
            new java.util.ArrayList<>();
        // Seven pages with keys parallax.0 to parallax.6, each passed through unfiltered so
        // translation happens on the client.
        for (int i = 0; i < 7; i++) {
            pages.add(net.minecraft.server.network.Filterable.passThrough(
                net.minecraft.network.chat.Component.translatable("book.fentevo.parallax." + i)));
        }
        ItemStack book = new ItemStack(net.minecraft.world.item.Items.WRITTEN_BOOK);
        // Title, fixed author, generation 0, the pages, and resolved set to true.
        book.set(net.minecraft.core.component.DataComponents.WRITTEN_BOOK_CONTENT,
            new net.minecraft.world.item.component.WrittenBookContent(
                net.minecraft.server.network.Filterable.passThrough("The Book of Parallax"),
                "Lyssa Drak", 0, pages, true));
        return book;
    }

    public static void talk(ServerPlayer p, LanternNpcEntity npc) {
        // While a trial runs the talk is ignored entirely, so the count does not advance either.
        if (Trials.running(p)) return;
        String who = npc.npc();
        // Counts are keyed by the speaker id, not the entity, so every NPC sharing an id shares
        // one count; n is read before the increment, so the first talk sees n = 0.
        Map<String, Integer> mine = PROGRESS.computeIfAbsent(p.getUUID(), k -> new HashMap<>());
        int n = mine.getOrDefault(who, 0);
        mine.put(who, n + 1);
        // A null player means everyone nearby hears it; kilowog gets a ravager sound at volume 0.4
        // and pitch 1.3, all others an allay sound at 0.6 and 0.6.
        p.level().playSound(null, npc.blockPosition(),
            who.equals("kilowog") ? net.minecraft.sounds.SoundEvents.RAVAGER_AMBIENT
                : net.minecraft.sounds.SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM,
            net.minecraft.sounds.SoundSource.NEUTRAL,
            who.equals("kilowog") ? 0.4f : 0.6f, who.equals("kilowog") ? 1.3f : 0.6f);

        // Null for a ringless player; each branch checks for null before building a
        // "corps.fentevo." key.
        Corps corps = CorpsPowers.corpsOf(p);
        switch (who) {
            case "guardian" -> {
                // Talks n = 0, 1 and 2 give intro0 to intro2 and nothing else.
                if (n < 3) {
                    line(p, who, "npc.fentevo.guardian.intro" + n);
                    return;
                }
                // Green Lanterns who haven't faced fear are offered the trial; the next talk starts it
                boolean green = corps == Corps.GREEN;
                if (green && !Wardrobe.trialDone(p, "fear")) {
                    // The flag toggles: at n = 3 it is 0, so it becomes 1 and the offer is spoken;
                    // at n = 4 it is cleared and FEAR starts. If the trial is later left undone,
                    // the offer repeats.
                    if (mine.getOrDefault("guardian_offer", 0) == 0) {
                        mine.put("guardian_offer", 1);
                        line(p, who, "npc.fentevo.guardian.offer_fear");
                    } else {
                        mine.put("guardian_offer", 0);
                        Trials.start(p, Trials.Kind.FEAR);
                    }
                    return;
                }
                // Ringless players get an empty argument and everyone else gets the translated
                // corps name, then a lore line follows in the same talk.
                line(p, who, green ? "npc.fentevo.guardian.conquered"
                    : (corps == null ? "npc.fentevo.guardian.ringless"
                    : "npc.fentevo.guardian.other"),
                    corps == null ? "" : net.minecraft.network.chat.Component.translatable(
                        "corps.fentevo." + corps.id));
                line(p, who, "npc.fentevo.guardian.lore" + (n % GUARDIAN_LORE));
            }
            case "kilowog" -> {
                if (n < 2) {
                    line(p, who, "npc.fentevo.kilowog.intro" + n);
                    return;
                }
                if (corps == null) {
                    line(p, who, "npc.fentevo.kilowog.ringless");
                } else if (corps != Corps.GREEN) {
                    line(p, who, "npc.fentevo.kilowog.other",
                        net.minecraft.network.chat.Component.translatable("corps.fentevo." + corps.id));
                } else if (!Wardrobe.trialDone(p, "kilowog")) {
                    if (mine.getOrDefault("kilowog_offer", 0) == 0) {
                        mine.put("kilowog_offer", 1);
                        line(p, who, "npc.fentevo.kilowog.offer");
                    } else {
                        mine.put("kilowog_offer", 0);
                        Trials.start(p, Trials.Kind.KILOWOG);
                    }
                    return;
                } else {
                    line(p, who, "npc.fentevo.kilowog.tip" + (n % KILOWOG_LORE));
                }
            }
            case "lyssa" -> {
                String base = "npc.fentevo.lyssa.";
                if (n < 2) {
                    line(p, who, base + "intro" + n);
                } else if (corps != Corps.YELLOW) {
                    line(p, who, base + (corps == null ? "ringless" : "other"),
                        corps == null ? "" : net.minecraft.network.chat.Component.translatable(
                            "corps.fentevo." + corps.id));
                } else if (mine.getOrDefault("lyssa_book", 0) == 0) {
                    // Nothing here clears the flag, so the book is given once per player, on the
                    // first Yellow talk after the intros.
                    mine.put("lyssa_book", 1);
                    line(p, who, base + "book");
                    net.minecraft.world.item.ItemStack book = bookOfParallax();
                    // If the inventory cannot take it, the book is dropped at the player.
                    if (!p.getInventory().add(book)) p.spawnAtLocation(p.level(), book);
                } else {
                    // Four lore lines, indexed by n.
                    line(p, who, base + "lore" + (n % 4));
                }
            }
            default -> {
                String base = "npc.fentevo." + who + ".";
                if (n < 2) {
                    line(p, who, base + "intro" + n);
                    return;
                }
                Trials.Kind kind = trialOf(who);
                Homeworld home = homeOf(npc);
                // speakers without a trial of their own report on their homeworld's trial
                Trials.Kind ofHome = kind == null && home != null
                    ? java.util.Arrays.stream(Trials.Kind.values())
                        .filter(k -> k.world == home).findFirst().orElse(null)
                    : kind;
                // When no trial is known the trial id defaults to "blood_ocean", and an unknown
                // homeworld makes RED the speaker's own corps.
                String trial = ofHome != null ? ofHome.trial : "blood_ocean";
                Corps own = home != null ? home.corps : Corps.RED;
                // players of another corps hear about their own corps, or lore
                if (corps != null && corps != own) {
                    // Players of another corps alternate: n = 4 gives "other", n = 3 gives lore0,
                    // n = 5 gives lore2.
                    line(p, who, base + (n % 2 == 0 ? "other" : "lore" + (n % 3)),
                        net.minecraft.network.chat.Component.translatable("corps.fentevo." + corps.id));
                } else if (corps != null && kind != null && !Wardrobe.trialDone(p, trial)) {
                    if (mine.getOrDefault(who + "_offer", 0) == 0) {
                        mine.put(who + "_offer", 1);
                        line(p, who, base + "offer");
                    } else {
                        mine.put(who + "_offer", 0);
                        Trials.start(p, kind);
                    }
                    return;
                } else {
                    // "done" plays only on even n once the trial is finished; otherwise ringless
                    // players hear "ringless" and members of the speaker's own corps hear lore n %
                    // 3.
                    line(p, who, base + (Wardrobe.trialDone(p, trial) && n % 2 == 0 ? "done"
                        : (corps == null ? "ringless" : "lore" + (n % 3))));
                }
            }
        }
    }
}
