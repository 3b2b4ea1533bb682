// Stand-in for Fabric's FabricLoader: only what this project calls; not the real interface.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/** The loader: the only mod present is the one whose fabric.mod.json is on the classpath. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Set<String> modIds;

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return modIds().contains(id);
    }

    private synchronized Set<String> modIds() {
        if (modIds == null) {
            // Only these fixed ids and the one mod's id count as loaded here; Fabric Loader
            // reports every mod it discovered, nested ones included.
            Set<String> ids = new HashSet<>();
            ids.add("minecraft");
            ids.add("java");
            ids.add("fabricloader");
            ids.add("fabric-api");
            try (InputStream in = FabricLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
                if (in != null) {
                    JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                            .getAsJsonObject();
                    if (mod.has("id")) ids.add(mod.get("id").getAsString());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            modIds = ids;
        }
        return modIds;
    }
}
