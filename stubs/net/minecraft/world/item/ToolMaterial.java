// Stand-in for Minecraft's ToolMaterial: only what this project calls; not the real class.
package net.minecraft.world.item;

/** A tool tier: durability, speed, attack bonus, enchantability. */
public record ToolMaterial(int durability, float speed, float attackDamageBonus, int enchantmentValue) {
    /**
     * Minecraft's ToolMaterial also holds tags for the blocks a tier cannot mine and for its
     * repair items.
     */
    public static final ToolMaterial IRON = new ToolMaterial(250, 6.0f, 2.0f, 14);
    public static final ToolMaterial DIAMOND = new ToolMaterial(1561, 8.0f, 3.0f, 10);
    public static final ToolMaterial NETHERITE = new ToolMaterial(2031, 9.0f, 4.0f, 15);
}
