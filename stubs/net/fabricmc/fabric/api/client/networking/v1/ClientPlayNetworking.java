// Stand-in for Fabric's ClientPlayNetworking: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.networking.v1;

public class ClientPlayNetworking {
}
