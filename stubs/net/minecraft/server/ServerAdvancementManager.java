// Stand-in for Minecraft's ServerAdvancementManager: only what this project calls; not the real class.
package net.minecraft.server;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

/** The loaded advancements by id (the host adds those of data/NS/advancement/NAME.json). */
public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    /** Host side: adds a loaded advancement. */
    public void add(AdvancementHolder advancement) {
        advancements.put(advancement.id(), advancement);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return advancements.values();
    }

    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }
}
