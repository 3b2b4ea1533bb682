// Stand-in for Minecraft's SwingAnimation: only what this project calls; not the real class.
package net.minecraft.world.item.component;

/** How an arm swing is animated: its kind and length in ticks. */
public record SwingAnimation(String type, int duration) {
    public static final SwingAnimation DEFAULT = new SwingAnimation("whack", 6);
}
