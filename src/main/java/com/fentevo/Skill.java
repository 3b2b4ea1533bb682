/*
 * Defines the skill tree as enum constants, each carrying its branch, maximum level, point cost,
 * required level, icon, grid position and parent skills. The parents link the constants into a
 * graph of prerequisites. id() gives each skill a lowercase string key, and forConstruct maps such
 * a key back to its constant.
 */
package com.fentevo;

import java.util.List;
import java.util.Locale;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * The skill tree. Each skill has a branch, a maximum level, a point cost, a required level, an icon,
 * a grid position (gx/gy) and the parent skills it follows from.
 */
public enum Skill {
    // Flight branch
    FLIGHT(Branch.FLIGHT, 1, 0, 1, Items.FEATHER, 0.5, 0.0),
    /**
     * The trailing arguments become the parents list. A constant can only name constants declared
     * above it, because Java rejects forward references here, so a child must always be declared
     * after its parents.
     */
    SOAR(Branch.FLIGHT, 1, 1, 2, Items.ELYTRA, 0.5, 1.0, FLIGHT),
    /**
     * SPEED and the other entries with a second argument of 3 can be levelled three times. Most
     * skills stop at one.
     */
    SPEED(Branch.FLIGHT, 3, 1, 4, Items.SUGAR, 0.0, 2.0, SOAR),
    LANDING(Branch.FLIGHT, 1, 1, 3, Items.ANVIL, 1.0, 2.0, SOAR),
    SONIC(Branch.FLIGHT, 1, 2, 8, Items.FIREWORK_ROCKET, 0.0, 3.0, SPEED),

    // Constructs branch
    BEAM(Branch.CONSTRUCTS, 1, 0, 1, Items.END_ROD, 3.0, 0.0),
    FIST(Branch.CONSTRUCTS, 1, 1, 1, Items.PISTON, 2.0, 1.0, BEAM),
    SHIELD(Branch.CONSTRUCTS, 1, 1, 1, Items.SHIELD, 3.0, 1.0, BEAM),
    BRIDGE(Branch.CONSTRUCTS, 1, 1, 2, Items.SCAFFOLDING, 4.0, 1.0, BEAM),
    HAMMER(Branch.CONSTRUCTS, 1, 2, 6, Items.MACE, 2.0, 2.0, FIST),
    DOME(Branch.CONSTRUCTS, 1, 2, 6, Items.GLASS, 3.0, 2.0, SHIELD),
    CAGE(Branch.CONSTRUCTS, 1, 1, 4, Items.IRON_BARS, 4.0, 2.0, BRIDGE),
    GRAB(Branch.CONSTRUCTS, 1, 1, 3, Items.IRON_CHAIN, 2.0, 3.0, FIST),
    BLUEPRINT(Branch.CONSTRUCTS, 1, 2, 5, Items.MAP, 4.0, 3.0, BRIDGE),
    MASTERY(Branch.CONSTRUCTS, 3, 2, 10, Items.NETHER_STAR, 3.0, 4.0, BLUEPRINT),
    SWORD(Branch.CONSTRUCTS, 1, 2, 6, Items.NETHERITE_SWORD, 2.0, 4.0, GRAB),
    DRILL(Branch.CONSTRUCTS, 1, 2, 5, Items.DIAMOND_PICKAXE, 4.0, 4.0, BLUEPRINT),

    // Ring branch
    EFFICIENCY(Branch.RING, 3, 1, 2, Items.REDSTONE, 5.0, 0.0),
    /**
     * SIGNATURE, like EFFICIENCY, passes no parents, so its parents list is empty and it is a root
     * of the Ring branch.
     */
    SIGNATURE(Branch.RING, 1, 2, 5, Items.BEACON, 6.0, 0.0),
    SIGNATURE_POWER(Branch.RING, 2, 2, 12, Items.BEACON, 6.0, 1.0, SIGNATURE),
    DUAL_RING(Branch.RING, 1, 3, 15, Items.ENDER_EYE, 5.0, 1.0, SIGNATURE_POWER),

    // Suit branch
    SUIT(Branch.SUIT, 1, 1, 2, Items.IRON_CHESTPLATE, 5.5, 2.5),
    ARMOR(Branch.SUIT, 3, 1, 4, Items.DIAMOND_CHESTPLATE, 5.0, 3.5, SUIT),
    AURA(Branch.SUIT, 1, 1, 3, Items.GLOWSTONE_DUST, 6.0, 3.5, SUIT),
    REGEN(Branch.SUIT, 1, 2, 8, Items.GOLDEN_APPLE, 5.0, 4.5, ARMOR);

    public enum Branch {
        FLIGHT,
        CONSTRUCTS,
        RING,
        SUIT
    }

    public final Branch branch;
    public final int maxLevel;
    public final int cost;
    public final int requiredLevel;
    public final Item icon;
    public final double gx;
    public final double gy;
    /**
     * Holds the parents unmodifiably, in declaration order. The list is empty for roots such as
     * FLIGHT, BEAM, EFFICIENCY, SIGNATURE and SUIT.
     */
    public final List<Skill> parents;

    Skill(Branch branch, int maxLevel, int cost, int requiredLevel, Item icon, double gx, double gy, Skill... parents) {
        this.branch = branch;
        this.maxLevel = maxLevel;
        this.cost = cost;
        this.requiredLevel = requiredLevel;
        this.icon = icon;
        this.gx = gx;
        this.gy = gy;
        // List.of copies the varargs array into an unmodifiable list and rejects null elements, so
        // a skill cannot have a null parent.
        this.parents = List.of(parents);
    }

    public String id() {
        // Locale.ROOT keeps the result independent of the server's default locale. For example,
        // SIGNATURE_POWER becomes "signature_power".
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Scans every constant and compares the argument with id() exactly, so "Beam" finds nothing
     * while "beam" returns BEAM. A null argument or an unknown key returns null.
     */
    public static Skill forConstruct(String construct) {
        for (Skill s : Skill.values()) {
            if (s.id().equals(construct)) {
                return s;
            }
        }
        return null;
    }
}
