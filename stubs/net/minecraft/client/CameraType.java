// Stand-in for Minecraft's CameraType: only what this project calls; not the real enum.
package net.minecraft.client;

public enum CameraType {
    ;
}
