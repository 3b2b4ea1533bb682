// Stand-in for Minecraft's KeyMapping: only what this project calls; not the real class.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A named key binding. Every mapping made is kept by name, so the launcher can press one
 * ({@link #press()}, a click for the next tick) or hold it ({@link #hold(int)}, down for some client ticks).
 */
public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final int key;
    private final Category category;
    private int clickCount;
    private boolean down;
    /** Client ticks left while held by {@link #hold(int)}; 0 when not held that way. */
    private int heldTicks;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.put(name, this);
    }

    /** True once for each queued press. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return down;
    }

    /** The bound key's name: its character for printable keys. */
    public Component getTranslatedKeyMessage() {
        // Keys outside 32 to 96 all read as unknown here, and space reads as a blank character;
        // Minecraft gives each bound key its own name, such as Left Shift.
        if (key >= 32 && key <= 96) return Component.literal(String.valueOf((char) key));
        return Component.translatable("key.keyboard.unknown");
    }

    // ---- driving keys from outside (the launcher) ----

    public static KeyMapping byName(String name) {
        return ALL.get(name);
    }

    /** Queues one press, seen by the next {@link #consumeClick()}. */
    public void press() {
        clickCount++;
    }

    /** Sets the held state; going down counts as a press, as a real key press does. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
        if (!down) heldTicks = 0;
    }

    /** Holds the key down for the next {@code ticks} client ticks. */
    public void hold(int ticks) {
        setDown(true);
        heldTicks = ticks;
    }

    /** Called at the end of each client tick: keys held by {@link #hold(int)} count down and release. */
    static void tickHeld() {
        for (KeyMapping k : ALL.values()) {
            if (k.heldTicks > 0 && --k.heldTicks == 0) k.down = false;
        }
    }

    /** A group of key mappings in the controls screen. */
    public static final class Category {
        private final String id;

        Category(String id) {
            this.id = id;
        }

        public static Category register(Identifier id) {
            return new Category(id.toString());
        }
    }
}
