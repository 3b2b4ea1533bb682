// Stand-in for Fabric's KeyMappingHelper: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.keymapping.v1;

public class KeyMappingHelper {
}
