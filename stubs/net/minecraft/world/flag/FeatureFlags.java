// Stand-in for Minecraft's FeatureFlags: only what this project calls; not the real class.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet();
}
