// Stand-in for Minecraft's Items: only what this project calls; not the real class.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The vanilla items the project names, each one Item registered under its vanilla id (e.g.
 * {@code minecraft:diamond}); those whose block the host has are block items.
 */
public final class Items {
    /**
     * Minecraft registers air as a block item of the air block; here it is a plain item.
     */
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item.Properties());
    public static final Item ANCIENT_DEBRIS = register("ancient_debris", new Item.Properties());
    public static final Item ANVIL = registerBlock("anvil", Blocks.ANVIL);
    public static final Item ARROW = register("arrow", new Item.Properties());
    public static final Item BARRIER = register("barrier", new Item.Properties());
    /**
     * Beacon, dragon head, piston, redstone block, scaffolding, wither rose and wither skeleton
     * skull are block items in Minecraft. Here they are plain items, so they carry no block to
     * place.
     */
    public static final Item BEACON = register("beacon", new Item.Properties());
    public static final Item BONE_MEAL = register("bone_meal", new Item.Properties());
    public static final Item CLOCK = register("clock", new Item.Properties());
    public static final Item COPPER_INGOT = register("copper_ingot", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item DIAMOND_BLOCK = registerBlock("diamond_block", Blocks.DIAMOND_BLOCK);
    /**
     * Armour, tools and weapons here get only a stack size. Minecraft also gives them durability,
     * attributes, enchantability and repair items.
     */
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item.Properties().stacksTo(1));
    public static final Item DRAGON_HEAD = register("dragon_head", new Item.Properties());
    public static final Item ECHO_SHARD = register("echo_shard", new Item.Properties());
    public static final Item ELYTRA = register("elytra", new Item.Properties().stacksTo(1));
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item EMERALD_BLOCK = registerBlock("emerald_block", Blocks.EMERALD_BLOCK);
    /**
     * Minecraft makes both golden apples food with status effects and gives them a rarity; here
     * they have neither.
     */
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item.Properties());
    /**
     * Eyes of ender stack to 64 in Minecraft; this stub caps them at 16.
     */
    public static final Item ENDER_EYE = register("ender_eye", new Item.Properties().stacksTo(16));
    public static final Item END_ROD = registerBlock("end_rod", Blocks.END_ROD);
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new Item.Properties());
    public static final Item FEATHER = register("feather", new Item.Properties());
    public static final Item FIREWORK_ROCKET = register("firework_rocket", new Item.Properties());
    public static final Item GLASS = registerBlock("glass", Blocks.GLASS);
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item.Properties());
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item.Properties());
    public static final Item GOLDEN_CARROT = register("golden_carrot", new Item.Properties());
    public static final Item GOLD_BLOCK = registerBlock("gold_block", Blocks.GOLD_BLOCK);
    public static final Item GOLD_INGOT = register("gold_ingot", new Item.Properties());
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item.Properties());
    public static final Item IRON_BARS = registerBlock("iron_bars", Blocks.IRON_BARS);
    public static final Item IRON_CHAIN = registerBlock("iron_chain", Blocks.IRON_CHAIN);
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item.Properties().stacksTo(1));
    public static final Item IRON_HELMET = register("iron_helmet", new Item.Properties().stacksTo(1));
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item LAPIS_BLOCK = registerBlock("lapis_block", Blocks.LAPIS_BLOCK);
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item.Properties());
    public static final Item LEATHER_BOOTS = register("leather_boots", new Item.Properties().stacksTo(1));
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new Item.Properties().stacksTo(1));
    public static final Item LEATHER_HELMET = register("leather_helmet", new Item.Properties().stacksTo(1));
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", new Item.Properties().stacksTo(1));
    public static final Item MACE = register("mace", new Item.Properties().stacksTo(1));
    public static final Item MAP = register("map", new Item.Properties());
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item.Properties());
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_SCRAP = register("netherite_scrap", new Item.Properties());
    public static final Item NETHERITE_SWORD = register("netherite_sword", new Item.Properties().stacksTo(1));
    public static final Item NETHER_STAR = register("nether_star", new Item.Properties());
    public static final Item PISTON = register("piston", new Item.Properties());
    public static final Item QUARTZ = register("quartz", new Item.Properties());
    public static final Item RAW_GOLD = register("raw_gold", new Item.Properties());
    public static final Item REDSTONE = register("redstone", new Item.Properties());
    public static final Item REDSTONE_BLOCK = register("redstone_block", new Item.Properties());
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties());
    public static final Item SCAFFOLDING = register("scaffolding", new Item.Properties());
    public static final Item SHIELD = register("shield", new Item.Properties().stacksTo(1));
    public static final Item SUGAR = register("sugar", new Item.Properties());
    public static final Item TRIDENT = register("trident", new Item.Properties().stacksTo(1));
    public static final Item WITHER_ROSE = register("wither_rose", new Item.Properties());
    public static final Item WITHER_SKELETON_SKULL = register("wither_skeleton_skull", new Item.Properties());
    public static final Item WRITTEN_BOOK = register("written_book", new Item.Properties().stacksTo(16));

    private Items() {
    }

    private static Item register(String name, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.setId(key)));
    }

    private static Item registerBlock(String name, Block block) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key,
                new BlockItem(block, new Item.Properties().useBlockDescriptionPrefix().setId(key)));
    }
}
