// Stand-in for Fabric's AttackEntityCallback: only what this project calls; not the real class.
package net.fabricmc.fabric.api.event.player;

public class AttackEntityCallback {
}
