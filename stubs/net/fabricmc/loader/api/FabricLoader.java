// Stand-in for Fabric's FabricLoader: only what this project calls; not the real class.
package net.fabricmc.loader.api;

public class FabricLoader {
}
