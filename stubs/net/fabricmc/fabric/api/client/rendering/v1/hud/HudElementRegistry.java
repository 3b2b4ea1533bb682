// Stand-in for Fabric's HudElementRegistry: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** Keeps HUD elements in drawing order: first ones under, last ones over. */
public final class HudElementRegistry {
    private static final List<Map.Entry<Identifier, HudElement>> ELEMENTS = new ArrayList<>();

    private HudElementRegistry() {
    }

    public static void addFirst(Identifier id, HudElement element) {
        checkNew(id);
        ELEMENTS.add(0, Map.entry(id, element));
    }

    public static void addLast(Identifier id, HudElement element) {
        checkNew(id);
        ELEMENTS.add(Map.entry(id, element));
    }

    /** The elements in drawing order. */
    public static List<Map.Entry<Identifier, HudElement>> elements() {
        return Collections.unmodifiableList(ELEMENTS);
    }

    /** Draws every element in order. */
    public static void renderAll(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Map.Entry<Identifier, HudElement> entry : List.copyOf(ELEMENTS)) {
            entry.getValue().render(graphics, deltaTracker);
        }
    }

    private static void checkNew(Identifier id) {
        for (Map.Entry<Identifier, HudElement> entry : ELEMENTS) {
            if (entry.getKey().equals(id)) throw new IllegalArgumentException("HUD element " + id + " already registered");
        }
    }
}
