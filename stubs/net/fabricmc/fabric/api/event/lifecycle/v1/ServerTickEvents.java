// Stand-in for Fabric's ServerTickEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.event.lifecycle.v1;

public class ServerTickEvents {
}
