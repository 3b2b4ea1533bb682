// Stand-in for Minecraft's Language: only what this project calls; not the real class.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

/** The loaded translations (none are shipped here, so it starts empty). */
public class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public boolean has(String key) {
        // Always false; the game's language has loaded keys.
        return translations.containsKey(key);
    }
}
