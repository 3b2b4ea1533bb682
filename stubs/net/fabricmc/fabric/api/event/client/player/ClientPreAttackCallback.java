// Stand-in for Fabric's ClientPreAttackCallback: only what this project calls; not the real interface.
package net.fabricmc.fabric.api.event.client.player;

public interface ClientPreAttackCallback {
}
