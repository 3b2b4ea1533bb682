// Stand-in for Fabric's ServerEntityEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.event.lifecycle.v1;

public class ServerEntityEvents {
}
