// Stand-in for Minecraft's MutableComponent: only what this project calls; not the real class.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
}
