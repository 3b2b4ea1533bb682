// Stand-in for Minecraft's PlayerAdvancements: only what this project calls; not the real class.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;

/** The advancement criteria a player has been awarded. */
public class PlayerAdvancements {
    private final Map<AdvancementHolder, Set<String>> awarded = new HashMap<>();

    /** Awards the criterion; false if the advancement has no such criterion or it was already awarded. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        if (!advancement.value().criteria().contains(criterion)) return false;
        // Unlike the real class, completing an advancement here grants no rewards and announces
        // nothing.
        return awarded.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    /** Host side: whether every criterion of the advancement is awarded. */
    public boolean isDone(AdvancementHolder advancement) {
        return awarded.getOrDefault(advancement, Set.of()).containsAll(advancement.value().criteria());
    }
}
