// Stand-in for Minecraft's Blocks: only what this project calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

/**
 * The vanilla blocks the project names, each one Block registered under {@code minecraft:<name>}.
 * Only the settings the host reads are given: air, replaceable, passable, unbreakable.
 * Tag membership is kept by the tags (see BlockTags).
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(props("air").air().noCollision().replaceable()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, props("water").noCollision().replaceable().strength(100.0F)));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, props("lava").noCollision().replaceable().strength(100.0F)));
    public static final Block FIRE = register("fire", new FireBlock(props("fire").noCollision().replaceable()));
    public static final Block GRASS_BLOCK = register("grass_block", new GrassBlock(props("grass_block").strength(0.6F)));
    public static final Block GLASS = register("glass", new TransparentBlock(props("glass").strength(0.3F).noOcclusion()));
    public static final Block TINTED_GLASS = register("tinted_glass", new TransparentBlock(props("tinted_glass").strength(0.3F).noOcclusion()));
    public static final Block CHEST = register("chest", new ChestBlock(props("chest").strength(2.5F)));
    public static final Block QUARTZ_STAIRS = register("quartz_stairs", new StairBlock(props("quartz_stairs").strength(0.8F)));
    public static final Block SMOOTH_SANDSTONE_STAIRS = register("smooth_sandstone_stairs", new StairBlock(props("smooth_sandstone_stairs").strength(2.0F, 6.0F)));
    public static final Block ALLIUM = register("allium", new Block(props("allium").noCollision()));
    /**
     * The 1.5 hardness and 6 blast resistance given to most blocks below are stone's values;
     * Minecraft differs for many of them, e.g. dirt 0.5, cobblestone 2 and 6, ores 3 and 3.
     */
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(props("amethyst_block").strength(1.5F, 6.0F)));
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", new Block(props("amethyst_cluster").strength(1.5F, 6.0F)));
    public static final Block ANDESITE = register("andesite", new Block(props("andesite").strength(1.5F, 6.0F)));
    /**
     * Minecraft's anvil has hardness 5, resistance 1200 and its own class; here it is a plain
     * Block with stone's strength.
     */
    public static final Block ANVIL = register("anvil", new Block(props("anvil").strength(1.5F, 6.0F)));
    public static final Block AZALEA_LEAVES = register("azalea_leaves", new LeavesBlock(leaves("azalea_leaves").strength(0.2F).noOcclusion()));
    public static final Block AZURE_BLUET = register("azure_bluet", new Block(props("azure_bluet").noCollision()));
    public static final Block BARREL = register("barrel", new Block(props("barrel").strength(1.5F, 6.0F)));
    public static final Block BASALT = register("basalt", new Block(props("basalt").strength(1.5F, 6.0F)));
    public static final Block BEDROCK = register("bedrock", new Block(props("bedrock").strength(-1.0F, 3600000.0F)));
    public static final Block BIRCH_LOG = register("birch_log", new Block(props("birch_log").strength(2.0F)));
    public static final Block BIRCH_LEAVES = register("birch_leaves", new LeavesBlock(leaves("birch_leaves").strength(0.2F).noOcclusion()));
    public static final Block BLACKSTONE = register("blackstone", new Block(props("blackstone").strength(1.5F, 6.0F)));
    public static final Block BLAST_FURNACE = register("blast_furnace", new Block(props("blast_furnace").strength(1.5F, 6.0F)));
    public static final Block BLUE_ICE = register("blue_ice", new Block(props("blue_ice").strength(1.5F, 6.0F)));
    public static final Block BLUE_ORCHID = register("blue_orchid", new Block(props("blue_orchid").noCollision()));
    public static final Block BONE_BLOCK = register("bone_block", new Block(props("bone_block").strength(1.5F, 6.0F)));
    public static final Block BOOKSHELF = register("bookshelf", new Block(props("bookshelf").strength(1.5F, 6.0F)));
    public static final Block BREWING_STAND = register("brewing_stand", new Block(props("brewing_stand").strength(1.5F, 6.0F)));
    public static final Block BRICKS = register("bricks", new Block(props("bricks").strength(1.5F, 6.0F)));
    public static final Block CALCITE = register("calcite", new Block(props("calcite").strength(1.5F, 6.0F)));
    public static final Block CAMPFIRE = register("campfire", new Block(props("campfire").strength(1.5F, 6.0F)));
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", new Block(props("cartography_table").strength(1.5F, 6.0F)));
    public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone", new Block(props("chiseled_sandstone").strength(1.5F, 6.0F)));
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", new Block(props("chiseled_stone_bricks").strength(1.5F, 6.0F)));
    public static final Block COAL_ORE = register("coal_ore", new Block(props("coal_ore").strength(1.5F, 6.0F)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(props("coarse_dirt").strength(1.5F, 6.0F)));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", new Block(props("cobbled_deepslate").strength(1.5F, 6.0F)));
    public static final Block COBBLED_DEEPSLATE_WALL = register("cobbled_deepslate_wall", new Block(props("cobbled_deepslate_wall").strength(1.5F, 6.0F)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(props("cobblestone").strength(1.5F, 6.0F)));
    public static final Block COBBLESTONE_WALL = register("cobblestone_wall", new Block(props("cobblestone_wall").strength(1.5F, 6.0F)));
    public static final Block CORNFLOWER = register("cornflower", new Block(props("cornflower").noCollision()));
    public static final Block CRACKED_POLISHED_BLACKSTONE_BRICKS = register("cracked_polished_blackstone_bricks", new Block(props("cracked_polished_blackstone_bricks").strength(1.5F, 6.0F)));
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(props("crafting_table").strength(1.5F, 6.0F)));
    public static final Block CRIMSON_FUNGUS = register("crimson_fungus", new Block(props("crimson_fungus").noCollision()));
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", new Block(props("crimson_nylium").strength(1.5F, 6.0F)));
    public static final Block CRIMSON_ROOTS = register("crimson_roots", new Block(props("crimson_roots").noCollision().replaceable()));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(props("crying_obsidian").strength(1.5F, 6.0F)));
    public static final Block CUT_SANDSTONE = register("cut_sandstone", new Block(props("cut_sandstone").strength(1.5F, 6.0F)));
    public static final Block DARK_OAK_LOG = register("dark_oak_log", new Block(props("dark_oak_log").strength(1.5F, 6.0F)));
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", new Block(props("dark_oak_planks").strength(1.5F, 6.0F)));
    public static final Block DARK_PRISMARINE = register("dark_prismarine", new Block(props("dark_prismarine").strength(1.5F, 6.0F)));
    public static final Block DEAD_BUSH = register("dead_bush", new Block(props("dead_bush").noCollision().replaceable()));
    public static final Block DEEPSLATE = register("deepslate", new Block(props("deepslate").strength(1.5F, 6.0F)));
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", new Block(props("deepslate_bricks").strength(1.5F, 6.0F)));
    public static final Block DEEPSLATE_BRICK_SLAB = register("deepslate_brick_slab", new Block(props("deepslate_brick_slab").strength(1.5F, 6.0F)));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", new Block(props("deepslate_tiles").strength(1.5F, 6.0F)));
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(props("diamond_block").strength(1.5F, 6.0F)));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(props("diamond_ore").strength(1.5F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(props("dirt").strength(1.5F, 6.0F)));
    public static final Block EMERALD_BLOCK = register("emerald_block", new Block(props("emerald_block").strength(1.5F, 6.0F)));
    public static final Block EMERALD_ORE = register("emerald_ore", new Block(props("emerald_ore").strength(1.5F, 6.0F)));
    public static final Block END_PORTAL_FRAME = register("end_portal_frame", new Block(props("end_portal_frame").strength(-1.0F, 3600000.0F)));
    public static final Block END_ROD = register("end_rod", new Block(props("end_rod").strength(1.5F, 6.0F)));
    public static final Block FERN = register("fern", new Block(props("fern").noCollision().replaceable()));
    public static final Block FLOWERING_AZALEA = register("flowering_azalea", new Block(props("flowering_azalea").strength(1.5F, 6.0F)));
    public static final Block FLOWERING_AZALEA_LEAVES = register("flowering_azalea_leaves", new LeavesBlock(leaves("flowering_azalea_leaves").strength(0.2F).noOcclusion()));
    public static final Block GILDED_BLACKSTONE = register("gilded_blackstone", new Block(props("gilded_blackstone").strength(1.5F, 6.0F)));
    /**
     * Minecraft's glass pane breaks at 0.3 and joins its neighbours through its own class; here it
     * is a plain Block.
     */
    public static final Block GLASS_PANE = register("glass_pane", new Block(props("glass_pane").strength(1.5F, 6.0F)));
    public static final Block GLOWSTONE = register("glowstone", new Block(props("glowstone").strength(1.5F, 6.0F)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(props("gold_block").strength(1.5F, 6.0F)));
    public static final Block GOLD_ORE = register("gold_ore", new Block(props("gold_ore").strength(1.5F, 6.0F)));
    /**
     * Sand and gravel are plain Blocks here, so they never fall the way Minecraft's falling blocks
     * do.
     */
    public static final Block GRAVEL = register("gravel", new Block(props("gravel").strength(1.5F, 6.0F)));
    public static final Block HAY_BLOCK = register("hay_block", new Block(props("hay_block").strength(1.5F, 6.0F)));
    /**
     * Minecraft gives ice 0.5 hardness and extra slipperiness; neither is set here.
     */
    public static final Block ICE = register("ice", new Block(props("ice").strength(1.5F, 6.0F)));
    public static final Block IRON_BARS = register("iron_bars", new Block(props("iron_bars").strength(1.5F, 6.0F)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(props("iron_block").strength(1.5F, 6.0F)));
    public static final Block IRON_CHAIN = register("iron_chain", new Block(props("iron_chain").strength(1.5F, 6.0F)));
    public static final Block IRON_ORE = register("iron_ore", new Block(props("iron_ore").strength(1.5F, 6.0F)));
    public static final Block JUNGLE_LEAVES = register("jungle_leaves", new LeavesBlock(leaves("jungle_leaves").strength(0.2F).noOcclusion()));
    public static final Block LANTERN = register("lantern", new Block(props("lantern").strength(1.5F, 6.0F)));
    public static final Block LAPIS_BLOCK = register("lapis_block", new Block(props("lapis_block").strength(1.5F, 6.0F)));
    public static final Block LAPIS_ORE = register("lapis_ore", new Block(props("lapis_ore").strength(1.5F, 6.0F)));
    public static final Block LECTERN = register("lectern", new Block(props("lectern").strength(1.5F, 6.0F)));
    public static final Block LILY_OF_THE_VALLEY = register("lily_of_the_valley", new Block(props("lily_of_the_valley").noCollision()));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(props("magma_block").strength(1.5F, 6.0F)));
    public static final Block MEDIUM_AMETHYST_BUD = register("medium_amethyst_bud", new Block(props("medium_amethyst_bud").strength(1.5F, 6.0F)));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(props("mossy_cobblestone").strength(1.5F, 6.0F)));
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block(props("mossy_stone_bricks").strength(1.5F, 6.0F)));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(props("moss_block").strength(1.5F, 6.0F)));
    public static final Block MUD_BRICKS = register("mud_bricks", new Block(props("mud_bricks").strength(1.5F, 6.0F)));
    public static final Block MUSHROOM_STEM = register("mushroom_stem", new Block(props("mushroom_stem").strength(1.5F, 6.0F)));
    public static final Block NETHERRACK = register("netherrack", new Block(props("netherrack").strength(1.5F, 6.0F)));
    public static final Block NETHER_BRICKS = register("nether_bricks", new Block(props("nether_bricks").strength(1.5F, 6.0F)));
    public static final Block OAK_FENCE = register("oak_fence", new Block(props("oak_fence").strength(1.5F, 6.0F)));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(leaves("oak_leaves").strength(0.2F).noOcclusion()));
    public static final Block OAK_LOG = register("oak_log", new Block(props("oak_log").strength(1.5F, 6.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(props("oak_planks").strength(1.5F, 6.0F)));
    /**
     * Obsidian in Minecraft takes 50 to break and resists 1200; here it has stone's values.
     */
    public static final Block OBSIDIAN = register("obsidian", new Block(props("obsidian").strength(1.5F, 6.0F)));
    public static final Block OCHRE_FROGLIGHT = register("ochre_froglight", new Block(props("ochre_froglight").strength(1.5F, 6.0F)));
    public static final Block OXEYE_DAISY = register("oxeye_daisy", new Block(props("oxeye_daisy").noCollision()));
    public static final Block PACKED_ICE = register("packed_ice", new Block(props("packed_ice").strength(1.5F, 6.0F)));
    public static final Block PACKED_MUD = register("packed_mud", new Block(props("packed_mud").strength(1.5F, 6.0F)));
    public static final Block PEARLESCENT_FROGLIGHT = register("pearlescent_froglight", new Block(props("pearlescent_froglight").strength(1.5F, 6.0F)));
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new Block(props("pointed_dripstone").strength(1.5F, 6.0F)));
    public static final Block POLISHED_ANDESITE = register("polished_andesite", new Block(props("polished_andesite").strength(1.5F, 6.0F)));
    public static final Block POLISHED_BASALT = register("polished_basalt", new Block(props("polished_basalt").strength(1.5F, 6.0F)));
    public static final Block POLISHED_BLACKSTONE = register("polished_blackstone", new Block(props("polished_blackstone").strength(1.5F, 6.0F)));
    public static final Block POLISHED_BLACKSTONE_BRICKS = register("polished_blackstone_bricks", new Block(props("polished_blackstone_bricks").strength(1.5F, 6.0F)));
    public static final Block POLISHED_BLACKSTONE_BRICK_WALL = register("polished_blackstone_brick_wall", new Block(props("polished_blackstone_brick_wall").strength(1.5F, 6.0F)));
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", new Block(props("polished_deepslate").strength(1.5F, 6.0F)));
    public static final Block POLISHED_DEEPSLATE_SLAB = register("polished_deepslate_slab", new Block(props("polished_deepslate_slab").strength(1.5F, 6.0F)));
    public static final Block PRISMARINE_BRICKS = register("prismarine_bricks", new Block(props("prismarine_bricks").strength(1.5F, 6.0F)));
    public static final Block PURPUR_BLOCK = register("purpur_block", new Block(props("purpur_block").strength(1.5F, 6.0F)));
    public static final Block PURPUR_PILLAR = register("purpur_pillar", new Block(props("purpur_pillar").strength(1.5F, 6.0F)));
    public static final Block QUARTZ_BLOCK = register("quartz_block", new Block(props("quartz_block").strength(1.5F, 6.0F)));
    public static final Block QUARTZ_BRICKS = register("quartz_bricks", new Block(props("quartz_bricks").strength(1.5F, 6.0F)));
    public static final Block QUARTZ_PILLAR = register("quartz_pillar", new Block(props("quartz_pillar").strength(1.5F, 6.0F)));
    public static final Block QUARTZ_SLAB = register("quartz_slab", new Block(props("quartz_slab").strength(1.5F, 6.0F)));
    public static final Block RAW_GOLD_BLOCK = register("raw_gold_block", new Block(props("raw_gold_block").strength(1.5F, 6.0F)));
    public static final Block RAW_IRON_BLOCK = register("raw_iron_block", new Block(props("raw_iron_block").strength(1.5F, 6.0F)));
    public static final Block REDSTONE_LAMP = register("redstone_lamp", new Block(props("redstone_lamp").strength(1.5F, 6.0F)));
    public static final Block REDSTONE_ORE = register("redstone_ore", new Block(props("redstone_ore").strength(1.5F, 6.0F)));
    public static final Block RED_NETHER_BRICKS = register("red_nether_bricks", new Block(props("red_nether_bricks").strength(1.5F, 6.0F)));
    public static final Block RED_SAND = register("red_sand", new Block(props("red_sand").strength(1.5F, 6.0F)));
    public static final Block RED_SANDSTONE = register("red_sandstone", new Block(props("red_sandstone").strength(1.5F, 6.0F)));
    /**
     * This block is unbreakable here, while Minecraft gives reinforced deepslate hardness 55 and
     * resistance 1200.
     */
    public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate", new Block(props("reinforced_deepslate").strength(-1.0F, 3600000.0F)));
    public static final Block SAND = register("sand", new Block(props("sand").strength(1.5F, 6.0F)));
    public static final Block SANDSTONE = register("sandstone", new Block(props("sandstone").strength(1.5F, 6.0F)));
    public static final Block SEA_LANTERN = register("sea_lantern", new Block(props("sea_lantern").strength(1.5F, 6.0F)));
    public static final Block SHORT_GRASS = register("short_grass", new Block(props("short_grass").noCollision().replaceable()));
    public static final Block SHROOMLIGHT = register("shroomlight", new Block(props("shroomlight").strength(1.5F, 6.0F)));
    public static final Block SKELETON_SKULL = register("skeleton_skull", new Block(props("skeleton_skull").strength(1.5F, 6.0F)));
    public static final Block SMALL_AMETHYST_BUD = register("small_amethyst_bud", new Block(props("small_amethyst_bud").strength(1.5F, 6.0F)));
    public static final Block SMITHING_TABLE = register("smithing_table", new Block(props("smithing_table").strength(1.5F, 6.0F)));
    public static final Block SMOOTH_BASALT = register("smooth_basalt", new Block(props("smooth_basalt").strength(1.5F, 6.0F)));
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz", new Block(props("smooth_quartz").strength(1.5F, 6.0F)));
    public static final Block SMOOTH_SANDSTONE = register("smooth_sandstone", new Block(props("smooth_sandstone").strength(1.5F, 6.0F)));
    public static final Block SMOOTH_STONE = register("smooth_stone", new Block(props("smooth_stone").strength(1.5F, 6.0F)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(props("snow_block").strength(1.5F, 6.0F)));
    public static final Block SOUL_LANTERN = register("soul_lantern", new Block(props("soul_lantern").strength(1.5F, 6.0F)));
    public static final Block SOUL_SOIL = register("soul_soil", new Block(props("soul_soil").strength(1.5F, 6.0F)));
    public static final Block SPRUCE_LOG = register("spruce_log", new Block(props("spruce_log").strength(1.5F, 6.0F)));
    public static final Block SPRUCE_PLANKS = register("spruce_planks", new Block(props("spruce_planks").strength(1.5F, 6.0F)));
    public static final Block STONE = register("stone", new Block(props("stone").strength(1.5F, 6.0F)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(props("stone_bricks").strength(1.5F, 6.0F)));
    public static final Block STONE_BRICK_WALL = register("stone_brick_wall", new Block(props("stone_brick_wall").strength(1.5F, 6.0F)));
    public static final Block TERRACOTTA = register("terracotta", new Block(props("terracotta").strength(1.5F, 6.0F)));
    public static final Block TUFF = register("tuff", new Block(props("tuff").strength(1.5F, 6.0F)));
    public static final Block VERDANT_FROGLIGHT = register("verdant_froglight", new Block(props("verdant_froglight").strength(1.5F, 6.0F)));
    public static final Block WEEPING_VINES = register("weeping_vines", new Block(props("weeping_vines").noCollision()));
    public static final Block WHITE_TULIP = register("white_tulip", new Block(props("white_tulip").noCollision()));

    public static final ColorSet STAINED_GLASS = new ColorSet("stained_glass", true);
    public static final ColorSet CONCRETE = new ColorSet("concrete", false);
    public static final ColorSet WOOL = new ColorSet("wool", false);
    public static final ColorSet DYED_TERRACOTTA = new ColorSet("terracotta", false);
    public static final ColorSet CARPET = new ColorSet("carpet", false);
    public static final CopperSet COPPER_BLOCK = new CopperSet("copper_block", "copper");
    public static final CopperSet LIGHTNING_ROD = new CopperSet("lightning_rod", "lightning_rod");

    private Blocks() {
    }

    private static BlockBehaviour.Properties props(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)));
    }

    private static BlockBehaviour.Properties leaves(String name) {
        return props(name).sound(SoundType.GRASS);
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }

    /** One block per dye colour, e.g. {@code red_wool}. */
    public static final class ColorSet {
        private final java.util.Map<String, Block> byColor = new java.util.LinkedHashMap<>();

        ColorSet(String suffix, boolean glass) {
            for (String c : new String[] {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                    "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"}) {
                String name = c + "_" + suffix;
                // Every non-glass colour set gets 1.25 here; Minecraft uses that value only for
                // dyed terracotta, with concrete at 1.8, wool at 0.8 and carpet at 0.1.
                BlockBehaviour.Properties p = props(name).strength(glass ? 0.3F : 1.25F);
                // Carpets have no collision here; in Minecraft they have a thin collision box one
                // sixteenth of a block high.
                if (suffix.equals("carpet")) p.noCollision();
                byColor.put(c, register(name, glass ? new TransparentBlock(p.noOcclusion()) : new Block(p)));
            }
        }

        public Block white() { return byColor.get("white"); }
        public Block orange() { return byColor.get("orange"); }
        public Block magenta() { return byColor.get("magenta"); }
        public Block lightBlue() { return byColor.get("light_blue"); }
        public Block yellow() { return byColor.get("yellow"); }
        public Block lime() { return byColor.get("lime"); }
        public Block gray() { return byColor.get("gray"); }
        public Block lightGray() { return byColor.get("light_gray"); }
        public Block purple() { return byColor.get("purple"); }
        public Block blue() { return byColor.get("blue"); }
        public Block brown() { return byColor.get("brown"); }
        public Block green() { return byColor.get("green"); }
        public Block red() { return byColor.get("red"); }
        public Block black() { return byColor.get("black"); }
    }

    /** A copper block family; {@link #weathering()} gives its stages of age. */
    public static final class CopperSet {
        private final Weathering weathering;

        CopperSet(String base, String stem) {
            // Only the unaffected and weathered stages exist here; Minecraft also has exposed and
            // oxidized stages, plus waxed forms.
            this.weathering = new Weathering(make(base), make("weathered_" + stem));
        }

        private static Block make(String name) {
            return register(name, new Block(props(name).strength(3.0F, 6.0F)));
        }

        public Weathering weathering() {
            return weathering;
        }
    }

    public record Weathering(Block unaffected, Block weathered) {
    }
}
