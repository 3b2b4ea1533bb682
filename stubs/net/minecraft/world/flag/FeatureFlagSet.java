// Stand-in for Minecraft's FeatureFlagSet: only what this project calls; not the real class.
package net.minecraft.world.flag;

/** The features a thing needs; the stand-in has only the vanilla set. */
public class FeatureFlagSet {
}
