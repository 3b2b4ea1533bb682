// Stand-in for Minecraft's SynchedEntityData: only what this project calls; not the real class.
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
