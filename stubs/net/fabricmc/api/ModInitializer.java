// Stand-in for Fabric's ModInitializer: only what this project calls; not the real interface.
package net.fabricmc.api;

/** A "main" entrypoint; the launcher calls {@link #onInitialize()} once at start. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
