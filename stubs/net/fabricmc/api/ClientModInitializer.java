// Stand-in for Fabric's ClientModInitializer: only what this project calls; not the real interface.
package net.fabricmc.api;

/** A "client" entrypoint; the launcher calls {@link #onInitializeClient()} once, after the main ones. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
