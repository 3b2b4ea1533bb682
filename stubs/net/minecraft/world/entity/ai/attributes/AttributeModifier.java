// Stand-in for Minecraft's AttributeModifier: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
}
