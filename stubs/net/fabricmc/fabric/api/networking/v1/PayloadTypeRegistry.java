// Stand-in for Fabric's PayloadTypeRegistry: only what this project calls; not the real class.
package net.fabricmc.fabric.api.networking.v1;

public class PayloadTypeRegistry {
}
