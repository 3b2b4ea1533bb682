package com.fentevo;

import net.minecraft.network.chat.Component;

/** Rank names per corps, by the tier a lantern level falls in. */
public final class Ranks {
    private Ranks() {}

    public static final int[] AT = {1, 5, 12, 20, 30};

    /**
     * Gives the index of the highest threshold in AT reached by the level. Levels below 1 share
     * tier 0. For example, 12 gives 2 and 29 gives 3.
     */
    public static int tier(int level) {
        int t = 0;
        for (int i = 0; i < AT.length; i++) {
            if (level >= AT[i]) t = i;
        }
        return t;
    }

    public static Component title(Corps corps, int level) {
        return Component.translatable("rank.fentevo." + corps.id + "." + tier(level));
    }
}
