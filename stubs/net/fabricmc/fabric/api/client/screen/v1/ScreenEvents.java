// Stand-in for Fabric's ScreenEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.screen.v1;

public class ScreenEvents {
}
