// Stand-in for Minecraft's EquipmentSlot: only what this project calls; not the real enum.
package net.minecraft.world.entity;

/**
 * Minecraft also has a BODY slot.
 */
public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;
}
