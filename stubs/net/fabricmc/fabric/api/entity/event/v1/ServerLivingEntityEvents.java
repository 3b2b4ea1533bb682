// Stand-in for Fabric's ServerLivingEntityEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.entity.event.v1;

public class ServerLivingEntityEvents {
}
