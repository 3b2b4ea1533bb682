// Stand-in for Fabric's ClientTickEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

public class ClientTickEvents {
}
