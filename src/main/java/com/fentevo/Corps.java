package com.fentevo;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The ten power corps. Each corps has an id, a light colour, a signature
 * power and the particle tints drawn in its colour.
 */
public enum Corps implements StringRepresentable {
    GREEN   ("green",      0x33FF55, "barrage"),
    YELLOW  ("yellow",     0xFFD21F, "fear"),
    RED     ("red",        0xFF2A2A, "napalm"),
    BLUE    ("blue",       0x3FA9FF, "hope"),
    VIOLET  ("violet",     0xD24BFF, "crystal"),
    ORANGE  ("orange",     0xFF8A1F, "avarice"),
    INDIGO  ("indigo",     0x6A4BFF, "teleport"),
    BLACK   ("black",      0x3A3A44, "rise"),
    WHITE   ("white",      0xF2F6FF, "life"),
    ULTRAVIOLET ("ultraviolet", 0x9B00FF, "control");

    public final String id;
    public final int color;
    /** The corps' signature power. */
    public final String signature;
    public final LanternParticles.Tint dust;
    public final LanternParticles.Tint bigDust;

    Corps(String id, int color, String signature) {
        this.id = id;
        this.color = color;
        this.signature = signature;
        // The tints are built once per constant and shared by every caller.
        this.dust = LanternParticles.light(color, 1.0f);
        this.bigDust = LanternParticles.light(color, 1.6f);
    }

    /**
     * color holds 24-bit RGB, and this sets the alpha to opaque. 0x33FF55 becomes 0xFF33FF55.
     */
    public int argb() {
        return 0xFF000000 | color;
    }

    /** The vanilla item that stands for this corps' gem. */
    public Item gem() {
        // The switch has no default, so a new constant won't compile until it gets a gem here.
        return switch (this) {
            case GREEN -> Items.EMERALD;
            case YELLOW -> Items.GOLD_INGOT;
            case RED -> Items.REDSTONE_BLOCK;
            case BLUE -> Items.LAPIS_BLOCK;
            case VIOLET -> Items.AMETHYST_SHARD;
            case ORANGE -> Items.COPPER_INGOT;
            case INDIGO -> Items.LAPIS_LAZULI;
            case BLACK -> Items.WITHER_ROSE;
            case WHITE -> Items.QUARTZ;
            case ULTRAVIOLET -> Items.ECHO_SHARD;
        };
    }

    /** Item-id prefix: "" for green, "red_" etc. otherwise. */
    public String prefix() {
        // GREEN has no prefix. RED gives "red_".
        return this == GREEN ? "" : id + "_";
    }

    /** The corps of a power ring; green for anything that isn't one. */
    public static Corps of(ItemStack ring) {
        // Empty stacks and non-ring items fall back to GREEN rather than null.
        return ring.getItem() instanceof PowerRingItem pr ? pr.corps : GREEN;
    }

    @Override
    public String getSerializedName() {
        // Serializes as the lowercase id, not the constant name.
        return id;
    }
}
