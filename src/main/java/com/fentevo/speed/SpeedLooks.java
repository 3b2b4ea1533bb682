package com.fentevo.speed;

import java.util.ArrayList;
import java.util.List;

/**
 * The wardrobe, as its catalogue. Suits are numbered by their position in {@link #ALL} - always APPEND, never insert,
 * or a saved number starts meaning a different suit.
 */
public final class SpeedLooks {

    public record Look(String id, Legacy legacy) {}

    /** Every suit in the wardrobe - each legacy's base and the alternates. */
    public static final List<Look> ALL;

    static {
        // Base suits come first in Legacy declaration order. Adding a legacy therefore shifts the
        // number of every alternate after it.
        List<Look> all = new ArrayList<>();
        // The base suit of every legacy is always on the rack.
        for (Legacy l : Legacy.values()) all.add(new Look(l.id, l));
        // Then the alternates. APPEND ONLY - a saved number means a position in this list.
        String[][] more = {
            {"scarlet_silver", "scarlet"},
            {"scarlet_modern", "scarlet"},
            {"scarlet_screen", "scarlet"},
            {"scarlet_hope", "scarlet"},
            {"fastest_kid", "fastest"},
            {"fastest_titans", "fastest"},
            {"fastest_young", "fastest"},
            {"fastest_stealth", "fastest"},
            {"fastest_crisis", "fastest"},
            {"kid_flash", "kid"},
        };
        for (String[] m : more) all.add(new Look(m[0], Legacy.of(m[1])));
        ALL = List.copyOf(all);
    }

    private SpeedLooks() {}

    public static Look of(String id) {
        // This returns the first look with the id, or null.
        for (Look l : ALL) if (l.id.equals(id)) return l;
        return null;
    }

    /** 1-based, or 0 when the id isn't in the wardrobe. */
    public static int number(String id) {
        // The first legacy's base suit is number 1.
        for (int i = 0; i < ALL.size(); i++) if (ALL.get(i).id.equals(id)) return i + 1;
        return 0;
    }

    public static String byNumber(int n) {
        // Anything outside 1..ALL.size(), including 0, gives null.
        return n > 0 && n <= ALL.size() ? ALL.get(n - 1).id : null;
    }
}
