// Stand-in for Minecraft's ArmorModelSet: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity;

public class ArmorModelSet {
}
