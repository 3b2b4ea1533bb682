// Stand-in for Fabric's ServerPlayNetworking: only what this project calls; not the real class.
package net.fabricmc.fabric.api.networking.v1;

public class ServerPlayNetworking {
}
