// Stand-in for Fabric's ServerMessageEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.message.v1;

public class ServerMessageEvents {
}
