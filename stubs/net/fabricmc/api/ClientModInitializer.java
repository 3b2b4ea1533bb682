// Stand-in for Fabric's ClientModInitializer: only what this project calls; not the real interface.
package net.fabricmc.api;

public interface ClientModInitializer {
}
