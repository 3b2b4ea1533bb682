// Stand-in for Minecraft's ARGB: only what this project calls; not the real class.
package net.minecraft.util;

/** Colours packed as 0xAARRGGBB. */
public final class ARGB {
    private ARGB() {
    }

    public static int alpha(int color) {
        return color >>> 24;
    }

    public static int red(int color) {
        return (color >> 16) & 0xFF;
    }

    public static int green(int color) {
        return (color >> 8) & 0xFF;
    }

    public static int blue(int color) {
        return color & 0xFF;
    }

    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
    }

    /** The rgb of {@code rgb} with the given alpha. */
    public static int color(int alpha, int rgb) {
        return (alpha & 0xFF) << 24 | (rgb & 0xFFFFFF);
    }

    /** The rgb of {@code rgb} with alpha 0..1 turned into 0..255. */
    public static int color(float alpha, int rgb) {
        return color(as8BitChannel(alpha), rgb);
    }

    public static int white(float alpha) {
        return color(alpha, 0xFFFFFF);
    }

    public static int multiplyAlpha(int color, float factor) {
        if (factor >= 1.0F) return color;
        return color(as8BitChannel(alpha(color) / 255.0F * factor), color);
    }

    /** Each channel (alpha included) moved from {@code from} toward {@code to} by {@code t}. */
    public static int srgbLerp(float t, int from, int to) {
        return color(
                Math.round(Mth.lerp(t, (float) alpha(from), (float) alpha(to))),
                Math.round(Mth.lerp(t, (float) red(from), (float) red(to))),
                Math.round(Mth.lerp(t, (float) green(from), (float) green(to))),
                Math.round(Mth.lerp(t, (float) blue(from), (float) blue(to))));
    }

    private static int as8BitChannel(float value) {
        return Mth.floor(Mth.clamp(value, 0.0F, 1.0F) * 255.0F);
    }
}
