// Stand-in for Minecraft's GuiGraphicsExtractor: only what this project calls; not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

/**
 * The GUI drawing context. Every string drawn (text, centred text, tooltip lines) is kept, in
 * order, in {@link #strings()}; everything else drawn does nothing.
 */
public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> strings = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The strings drawn so far, in drawing order. */
    public List<String> strings() {
        return Collections.unmodifiableList(strings);
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    public void item(ItemStack stack, int x, int y) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width,
            int height, int textureWidth, int textureHeight, int color) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(text);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        strings.add(text.getString());
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        strings.add(text.text());
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        strings.add(text);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        strings.add(text.getString());
    }

    public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) {
        strings.add(text.text());
    }

    /**
     * Each tooltip call records its lines at once, so two calls in one frame both show; Minecraft
     * keeps only the last tooltip set for a frame and draws it after everything else.
     */
    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        strings.add(text.getString());
    }

    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {
        for (FormattedCharSequence line : lines) strings.add(line.text());
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        for (Component line : lines) strings.add(line.getString());
    }
}
