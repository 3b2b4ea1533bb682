// Stand-in for Minecraft's SubmitNodeCollector: only what this project calls; not the real interface.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
}
