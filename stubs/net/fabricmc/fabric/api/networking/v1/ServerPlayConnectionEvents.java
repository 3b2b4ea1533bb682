// Stand-in for Fabric's ServerPlayConnectionEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.networking.v1;

public class ServerPlayConnectionEvents {
}
