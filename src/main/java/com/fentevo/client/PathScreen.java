/*
 * Shows a centered 360×210 panel with two side-by-side cards: one opens LanternPowersScreen and
 * the other SpeedCallScreen. init recomputes the panel's corner from the screen size. Drawing and
 * click handling both use cardX, cardY and hovered, so the highlighted area and the clickable area
 * always match. The game keeps running while the screen is open.
 */
package com.fentevo.client;

import com.fentevo.Corps;
import com.fentevo.FenteVo;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

// Path hub: two framed cards in a row, each opening the picker for that line.
public class PathScreen extends Screen {
    private static final int W = 360, H = 210;
    private static final int CARD_W = 164, CARD_H = 150;
    private int left, top;

    public PathScreen() {
        super(Component.translatable("screen.fentevo.path"));
    }

    @Override
    protected void init() {
        this.left = (this.width - W) / 2;
        this.top = (this.height - H) / 2;
    }

    /**
     * Card 0 starts 12 px inside the panel, and card 1 starts one card width plus an 8 px gap
     * later. With W = 360 the cards span left+12..left+176 and left+184..left+348, leaving 12 px
     * on each side.
     */
    private int cardX(int i) {
        return left + 12 + i * (CARD_W + 8);
    }

    private int cardY() {
        return top + 40;
    }

    // 0 = lantern card, 1 = speed card, -1 = neither
    private int hovered(double mx, double my) {
        for (int i = 0; i < 2; i++) {
            // Bounds are half-open, so a point on a card's right or bottom edge, or in the 8 px
            // gap, returns -1.
            if (mx >= cardX(i) && mx < cardX(i) + CARD_W && my >= cardY() && my < cardY() + CARD_H) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        g.fillGradient(left, top, left + W, top + H, 0xf0080a0c, 0xf0040506);
        g.outline(left, top, W, H, 0xb0ffffff);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);

        g.blit(RenderPipelines.GUI_TEXTURED, FenteVo.id("icon.png"), left + 10, top + 8, 0, 0, 24, 24, 128, 128, 128, 128);
        g.text(this.font, this.title, left + 40, top + 10, 0xffffffff, true);
        g.text(this.font, Component.translatable("screen.fentevo.path_sub"),
                left + 40, top + 22, 0xffa0a0a0, false);

        int hot = hovered(mouseX, mouseY);
        for (int i = 0; i < 2; i++) {
            int x = cardX(i), y = cardY();
            int accent = i == 0 ? Corps.GREEN.argb() : 0xffffd22e;
            // The hovered card gets twice the gradient alpha at its top (0.32 against 0.16) and a
            // fully opaque outline.
            float a = hot == i ? 0.32f : 0.16f;
            g.fillGradient(x, y, x + CARD_W, y + CARD_H, ARGB.multiplyAlpha(accent, a), 0xe0050505);
            g.outline(x, y, CARD_W, CARD_H, ARGB.multiplyAlpha(accent, hot == i ? 1.0f : 0.6f));
            if (i == 1) {
                SpeedUi.divider(g, x + 4, y + 26, CARD_W - 8, 0xffd22e);
            } else {
                LanternUi.divider(g, x + 4, y + 26, CARD_W - 8, accent);
            }

            Matrix3x2fStack pose = g.pose();
            // The push/pop pair keeps the item's translate and 1.1 scale from affecting the text
            // drawn after it.
            pose.pushMatrix();
            pose.translate(x + 8, y + 6);
            pose.scale(1.1f, 1.1f);
            g.item(new ItemStack(i == 0 ? FenteVo.RINGS.get(Corps.GREEN) : FenteVo.CHEMICALS), 0, 0);
            pose.popMatrix();

            g.text(this.font, Component.translatable(i == 0
                            ? "screen.fentevo.path_lantern"
                            : "screen.fentevo.path_speed"),
                    x + 30, y + 10, accent, true);

            // Description lines wrap at CARD_W − 12 = 152 px and are stacked 10 px apart, starting
            // 32 px below the card top.
            int ty = y + 32;
            for (FormattedCharSequence line : this.font.split(Component.translatable(i == 0
                    ? "screen.fentevo.path_lantern_desc"
                    : "screen.fentevo.path_speed_desc"), CARD_W - 12)) {
                g.text(this.font, line, x + 6, ty, 0xffdadada, false);
                ty += 10;
            }

            g.centeredText(this.font, Component.translatable("screen.fentevo.path_open"),
                    x + CARD_W / 2, y + CARD_H - 14, hot == i ? 0xffffffff : ARGB.multiplyAlpha(accent, 0.9f));
        }

        g.centeredText(this.font, Component.translatable("screen.fentevo.path_one"),
                left + W / 2, top + H - 14, 0xff8a8a8a);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Uses the same hit test as the hover highlight, so only a click inside a card opens that
        // card's screen. Any other click falls through to the base Screen handling.
        int i = hovered(click.x(), click.y());
        if (i == 0) {
            this.minecraft.gui.setScreen(new LanternPowersScreen());
            return true;
        }
        if (i == 1) {
            this.minecraft.gui.setScreen(new SpeedCallScreen());
            return true;
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
