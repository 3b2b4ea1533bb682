// Stand-in for Minecraft's MapColor: only what this project calls; not the real class.
package net.minecraft.world.level.material;

/** A block's colour on maps, by name; maps are not drawn in this host. */
public class MapColor {
    public static final MapColor STONE = new MapColor("stone");
    public static final MapColor SAND = new MapColor("sand");
    public static final MapColor METAL = new MapColor("metal");
    public static final MapColor GOLD = new MapColor("gold");
    public static final MapColor EMERALD = new MapColor("emerald");
    public static final MapColor COLOR_GRAY = new MapColor("color_gray");
    public static final MapColor COLOR_BROWN = new MapColor("color_brown");
    public static final MapColor COLOR_YELLOW = new MapColor("color_yellow");
    public static final MapColor COLOR_ORANGE = new MapColor("color_orange");
    public static final MapColor COLOR_RED = new MapColor("color_red");
    public static final MapColor COLOR_GREEN = new MapColor("color_green");
    public static final MapColor COLOR_LIGHT_GREEN = new MapColor("color_light_green");
    public static final MapColor COLOR_BLACK = new MapColor("color_black");
    public static final MapColor COLOR_PURPLE = new MapColor("color_purple");

    /**
     * Holds only a name, unlike Minecraft's MapColor, which also carries a numeric id and an RGB
     * colour value.
     */
    private final String name;

    private MapColor(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
