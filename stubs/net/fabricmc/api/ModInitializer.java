// Stand-in for Fabric's ModInitializer: only what this project calls; not the real interface.
package net.fabricmc.api;

public interface ModInitializer {
}
