package com.fentevo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Suit STYLES and MASKS per corps. Picks and completed trials live in player attachments. */
public final class Wardrobe {
    /** Default suit id; not an entry in STYLES and always unlocked. */
    public static final String STANDARD = "standard";

    private Wardrobe() {
    }

    /** level = progression level that unlocks the style; trial = a trial that unlocks it at any level
     * (empty for none). */
    public record Style(String id, Corps corps, int level, String trial) {
    }

    /** level = progression unlock; only = the corps the mask is exclusive to, or null for all. */
    public record Mask(String id, int level, Corps only) {
    }

    public static final List<Style> STYLES = List.of(
            new Style("hal", Corps.GREEN, 5, "kilowog"),
            new Style("hal_parallax", Corps.GREEN, 30, "parallax"),
            new Style("kyle_ion", Corps.GREEN, 30, "krona"),
            new Style("john", Corps.GREEN, 8, "kilowog"),
            new Style("guy", Corps.GREEN, 12, ""),
            new Style("kyle", Corps.GREEN, 16, ""),
            new Style("jessica", Corps.GREEN, 20, "fear"),
            new Style("simon", Corps.GREEN, 24, ""),
            new Style("sinestro", Corps.YELLOW, 10, "fear_chamber"),
            new Style("atrocitus", Corps.RED, 10, "blood_ocean"),
            new Style("guy_red", Corps.RED, 16, ""),
            new Style("saint_walker", Corps.BLUE, 10, "odym"),
            new Style("carol", Corps.VIOLET, 10, "zamaron"),
            new Style("larfleeze", Corps.ORANGE, 10, "okaara"),
            new Style("indigo1", Corps.INDIGO, 10, "nok"),
            new Style("black_hand", Corps.BLACK, 10, "ryut"),
            new Style("kyle_white", Corps.WHITE, 20, "sanctuary"),
            new Style("sinestro_white", Corps.WHITE, 30, "nekron"),
            new Style("unseen", Corps.ULTRAVIOLET, 10, "umbrax"));

    public static final List<Mask> MASKS = List.of(
            new Mask("domino", 0, null), new Mask("none", 0, null), new Mask("glow_eyes", 0, null),
            new Mask("hood", 8, null), new Mask("crab", 14, null), new Mask("emblem_eye", 18, null),
            new Mask("full", 22, null),
            new Mask("tiara", 0, Corps.VIOLET),
            new Mask("corpse", 0, Corps.BLACK));

    /** Signature mask per suit: choosing the style also puts on this mask when it is unlocked. */
    private static final Map<String, String> SIGNATURE_MASK = Map.ofEntries(
            Map.entry("hal", "domino"), Map.entry("hal_parallax", "domino"), Map.entry("john", "glow_eyes"),
            Map.entry("guy", "domino"), Map.entry("kyle", "crab"), Map.entry("jessica", "emblem_eye"),
            Map.entry("simon", "full"), Map.entry("sinestro", "none"), Map.entry("atrocitus", "none"),
            Map.entry("guy_red", "glow_eyes"), Map.entry("saint_walker", "hood"), Map.entry("carol", "tiara"),
            Map.entry("larfleeze", "none"), Map.entry("indigo1", "none"), Map.entry("black_hand", "corpse"),
            Map.entry("kyle_white", "crab"), Map.entry("unseen", "hood"), Map.entry("kyle_ion", "crab"),
            Map.entry("sinestro_white", "none"));

    /** Default mask per corps: none for Red/Indigo, the corpse for Black, the tiara for Violet,
     * domino otherwise. */
    public static String defaultMask(Corps c) {
        return switch (c) {
            case BLACK -> "corpse";
            case RED, INDIGO -> "none";
            case VIOLET -> "tiara";
            default -> "domino";
        };
    }

    /** Styles available to this corps, unlocked or not, standard first. */
    public static List<String> styles(Corps c) {
        List<String> out = new ArrayList<>();
        out.add(STANDARD);
        for (Style s : STYLES) if (s.corps == c) out.add(s.id);
        return out;
    }

    /** Largest vertical mask offset either way. */
    public static final int MASK_RANGE = 3;

    /** Masks selectable at this corps: the global ones plus any exclusive to this corps. */
    public static List<String> masks(Corps c) {
        List<String> out = new ArrayList<>();
        for (Mask m : MASKS) if (m.only == null || m.only == c) out.add(m.id);
        return out;
    }

    private static Style style(String id) {
        for (Style s : STYLES) if (s.id.equals(id)) return s;
        return null;
    }

    private static Mask maskDef(String id) {
        for (Mask m : MASKS) if (m.id.equals(id)) return m;
        return null;
    }

    public static boolean trialDone(Player p, String trial) {
        // A style with an empty trial can never be unlocked by a trial, so it opens only at its
        // level.
        return !trial.isEmpty() && p.getAttachedOrElse(FenteVo.TRIALS, List.<String>of()).contains(trial);
    }

    public static void completeTrial(ServerPlayer p, String trial) {
        // The stored list may be the shared empty default, so a copy is edited and written back; a
        // trial already present is not added twice.
        List<String> done = new ArrayList<>(p.getAttachedOrElse(FenteVo.TRIALS, List.<String>of()));
        if (!done.contains(trial)) done.add(trial);
        p.setAttached(FenteVo.TRIALS, done);
    }

    public static boolean unlocked(Player p, String styleId) {
        if (STANDARD.equals(styleId)) return true;
        Style s = style(styleId);
        // The level and the trial each unlock on their own, so finishing a trial opens a style
        // below its level.
        return s != null && (Progression.data(p).level() >= s.level || trialDone(p, s.trial));
    }

    /** A mask is unlocked when it is the corps default, its level is reached, or it is the signature
     * mask of an unlocked style. Corps-exclusive masks are never unlocked for other corps. */
    public static boolean maskUnlocked(Player p, String maskId, Corps c) {
        Mask m = maskDef(maskId);
        // An exclusive mask is never unlocked at another corps, even at level or through a style.
        if (m == null || (m.only != null && m.only != c)) return false;
        if (maskId.equals(defaultMask(c)) || Progression.data(p).level() >= m.level) return true;
        // otherwise unlocked through a style whose signature mask it is
        for (Style s : STYLES)
            if (maskId.equals(SIGNATURE_MASK.get(s.id))
                    && (s.corps == c || m.only == null) && unlocked(p, s.id)) return true;
        return false;
    }

    public static net.minecraft.network.chat.Component unlockHint(String styleId) {
        Style s = style(styleId);
        if (s == null) return net.minecraft.network.chat.Component.empty();
        // The trial hint also passes the level, since reaching it unlocks the style too.
        return s.trial.isEmpty()
                ? net.minecraft.network.chat.Component.translatable("wardrobe.fentevo.unlock_level", s.level)
                : net.minecraft.network.chat.Component.translatable("wardrobe.fentevo.unlock_trial", s.level,
                        net.minecraft.network.chat.Component.translatable("trial.fentevo." + s.trial));
    }

    public static net.minecraft.network.chat.Component maskHint(String maskId) {
        Mask m = maskDef(maskId);
        return m == null ? net.minecraft.network.chat.Component.empty()
                : net.minecraft.network.chat.Component.translatable("wardrobe.fentevo.unlock_level", m.level);
    }

    private static Map<String, String> picks(Player p) {
        // The default is an immutable empty map, so writers copy it first, as choose does.
        return p.getAttachedOrElse(FenteVo.WARDROBE, Map.of());
    }

    /** Stored suit when it still fits the corps, else standard. */
    public static String suit(Player p, Corps c) {
        // Suits are keyed by corps id, masks by corps id plus "_mask", and "mask_y" is one value
        // for all corps. Only the corps is checked here, not whether the style is unlocked.
        String s = picks(p).getOrDefault(c.id, STANDARD);
        return STANDARD.equals(s) || (style(s) != null && style(s).corps == c) ? s : STANDARD;
    }

    /** Mask vertical offset, clamped to -MASK_RANGE..MASK_RANGE; 0 when unset or invalid. */
    public static int maskHeight(Player p) {
        // The offset is stored as text. Non-numbers give 0 and larger values are clamped, so "7"
        // reads as 3.
        try { return Math.clamp(Integer.parseInt(picks(p).getOrDefault("mask_y", "0")), -MASK_RANGE, MASK_RANGE); }
        catch (NumberFormatException e) { return 0; }
    }

    /** The chosen mask when still available at this corps, else the corps default. */
    public static String mask(Player p, Corps c) {
        String m = picks(p).getOrDefault(c.id + "_mask", defaultMask(c));
        Mask def = maskDef(m);
        // An unknown id or another corps' exclusive mask falls back to the corps default; the
        // unlock state is not checked here.
        return def == null || (def.only != null && def.only != c) ? defaultMask(c) : m;
    }

    /** Applies a "suit:", "mask:" or "masky:" pick for the worn ring's corps, re-validated here. */
    public static void choose(ServerPlayer player, String arg) {
        ItemStack ring = LanternPowers.ring(player);
        // Without a worn ring there is no corps, so the pick is dropped.
        if (ring.isEmpty() || arg == null) return;
        Corps c = Corps.of(ring);
        Map<String, String> next = new HashMap<>(picks(player));

        if (arg.startsWith("suit:")) {
            String id = arg.substring(5);
            // The list includes standard, which is always unlocked, so switching back to standard
            // is always accepted.
            if (!styles(c).contains(id) || !unlocked(player, id)) return;
            next.put(c.id, id);
            // choosing a suit also puts on its signature mask when that is unlocked
            String sig = SIGNATURE_MASK.get(id);
            // Standard has no signature mask, so picking it leaves the mask as it is.
            if (sig != null && maskUnlocked(player, sig, c)) next.put(c.id + "_mask", sig);
        } else if (arg.startsWith("masky:")) {
            // mask height is saved without the equip sound
            int y;
            try { y = Integer.parseInt(arg.substring(6)); }
            catch (NumberFormatException e) { return; }
            // The value is clamped before saving; for example, "masky:-9" stores -3.
            next.put("mask_y", String.valueOf(Math.clamp(y, -MASK_RANGE, MASK_RANGE)));
            player.setAttached(FenteVo.WARDROBE, next);
            return;
        } else if (arg.startsWith("mask:")) {
            String id = arg.substring(5);
            if (!masks(c).contains(id) || !maskUnlocked(player, id, c)) return;
            next.put(c.id + "_mask", id);
        } else return;

        // The suit and its signature mask are saved in one write.
        player.setAttached(FenteVo.WARDROBE, next);
        player.level().playSound(null, player.blockPosition(), SoundEvents.ARMOR_EQUIP_NETHERITE.value(),
                SoundSource.PLAYERS, 0.7f, 1.3f);
    }
}
