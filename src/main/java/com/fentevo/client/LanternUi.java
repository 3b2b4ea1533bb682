package com.fentevo.client;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/**
 * Shared drawing helpers for the interfaces: heavy gradient panels with a glowing accent
 * border and a pulsing backlit edge, animated bars, glass buttons. All pulsing derives from
 * {@link Util#getMillis()}, so it animates every frame while paused.
 */
final class LanternUi {

    private LanternUi() {}

    /** Slow "breath" in [0, 1] — the heartbeat under every glowing edge. */
    static float pulse() {
        // Range is [0, 1]. The period is 2π × 380 ms, about 2.4 s per breath. It reads the wall
        // clock, so every caller in the same frame gets the same phase.
        return 0.5F + 0.5F * Mth.sin(Util.getMillis() / 380.0F);
    }

    /** A tinted, glowing, scanlined panel: backlit edge, gradient body, corner brackets. */
    static void panel(GuiGraphicsExtractor g, int x, int y, int w, int h, int accent) {
        float p = pulse();

        // Backlit edge: a few soft rings bleeding the accent outward.
        for (int r = 5; r >= 1; r--) {
            // Rings run from r = 5 (outermost) in to r = 1. The (6 - r) weight makes the inner
            // ring five times as strong as the outer one. For example, at p = 0 the alpha factor
            // goes from 0.03 at r = 5 to 0.15 at r = 1.
            g.outline(x - r, y - r, w + r * 2, h + r * 2,
                    ARGB.multiplyAlpha(accent, (0.03F + 0.025F * p) * (6 - r)));
        }

        // Body: dark tinted gradient (tinted glass, not flat black).
        g.fillGradient(x, y, x + w, y + h, 0xF2070B09, 0xF2030504);

        // Inner glow wash from the accent into the top.
        g.fillGradient(x + 1, y + 1, x + w - 1, y + 28,
                ARGB.multiplyAlpha(accent, 0.16F), ARGB.multiplyAlpha(accent, 0.0F));

        // Faint scanlines across the body.
        for (int sy = y + 2; sy < y + h - 2; sy += 3) {
            g.fill(x + 1, sy, x + w - 1, sy + 1, 0x08FFFFFF);
        }

        // Border: bright accent with a fainter inner line.
        g.outline(x, y, w, h, ARGB.multiplyAlpha(accent, 0.85F));
        g.outline(x + 2, y + 2, w - 4, h - 4, ARGB.multiplyAlpha(accent, 0.28F));

        // Corner brackets in a color that pulses toward white.
        int c = ARGB.srgbLerp(0.25F + 0.35F * p, accent, 0xFFFFFFFF);
        int len = 10;
        for (int[] corner : new int[][] {
                {x, y, 1, 1}, {x + w, y, -1, 1}, {x, y + h, 1, -1}, {x + w, y + h, -1, -1}}) {
            // The right and bottom corners start one past the last pixel, so they step back one to
            // sit on the outline's last column or row.
            int cx = corner[0] - (corner[2] < 0 ? 1 : 0);
            int cy = corner[1] - (corner[3] < 0 ? 1 : 0);
            // min/max order the corners whatever the arm's direction. The +1 makes each arm len +
            // 1 pixels, sharing the corner pixel.
            g.fill(Math.min(cx, cx + corner[2] * len), cy,
                    Math.max(cx, cx + corner[2] * len) + 1, cy + 1, c);
            g.fill(cx, Math.min(cy, cy + corner[3] * len),
                    cx + 1, Math.max(cy, cy + corner[3] * len) + 1, c);
        }
    }

    /** A horizontal divider, brightest at the center and fading toward both ends. */
    static void divider(GuiGraphicsExtractor g, int x, int y, int w, int accent) {
        int half = w / 2;
        // Works in 2-pixel steps from both ends inward, with alpha rising from 0 at the ends to
        // just under 0.55 near the center. If w < 2, half is 0 and the loop never runs, so nothing
        // is divided by zero.
        for (int i = 0; i < half; i += 2) {
            int col = ARGB.multiplyAlpha(accent, 0.55F * i / half);
            g.fill(x + i, y, x + i + 2, y + 1, col);
            g.fill(x + w - i - 2, y, x + w - i, y + 1, col);
        }
    }

    /**
     * A filled, beveled progress bar. Partial fills get a pulsing leading edge; full bars
     * instead get an outline in the bar's color that pulses.
     */
    static void bar(GuiGraphicsExtractor g, int x, int y, int w, int h, float fraction, int color) {
        fraction = Mth.clamp(fraction, 0.0F, 1.0F);
        // Cell: recessed, dark, with a crisp border.
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF2A2F2C);
        g.fill(x, y, x + w, y + h, 0xFF0A0D0B);

        // Rounds, so a sliver can vanish: with w = 100, a fraction of 0.004 gives fw = 0, and only
        // the empty cell is drawn.
        int fw = Math.round(w * fraction);
        if (fw <= 0) {
            return;
        }
        g.fillGradient(x, y, x + fw, y + h,
                ARGB.srgbLerp(0.25F, color, 0xFFFFFFFF), ARGB.srgbLerp(0.35F, color, 0xFF000000));
        // Sheen along the top of the fill.
        g.fill(x, y, x + fw, y + 1, ARGB.white(0.35F));

        // Compares the clamped fraction, not fw. With w = 100, a fraction of 0.996 fills all 100
        // pixels but still gets the leading edge rather than the full outline.
        if (fraction < 1.0F) {
            int edge = ARGB.multiplyAlpha(0xFFFFFFFF, 0.5F + 0.4F * pulse());
            // The edge is 2 px wide, straddling the end of the fill, and spans the cell border top
            // to bottom.
            g.fill(x + fw - 1, y - 1, x + fw + 1, y + h + 1, edge);
        } else {
            g.outline(x - 1, y - 1, w + 2, h + 2, ARGB.multiplyAlpha(color, 0.5F + 0.4F * pulse()));
        }
    }

    /** The interface button: tinted glass that lights up in the accent color on hover. */
    static final class Button extends AbstractButton {

        private final Consumer<Button> onPress;
        /**
         * Package-private and mutable. Callers may recolor the button after construction; the
         * value is read on every draw.
         */
        int accent = 0xFF40FF60;

        Button(int x, int y, int w, int h, Component label, Consumer<Button> onPress) {
            super(x, y, w, h, label);
            this.onPress = onPress;
        }

        @Override
        public void onPress(InputWithModifiers input) {
            onPress.accept(this);
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            int x = getX();
            int y = getY();
            int w = getWidth();
            int h = getHeight();
            // A disabled button never lights up, even under the mouse or with focus.
            boolean hot = isHoveredOrFocused() && active;

            // Glass fill, tinted by the accent, brighter on hover.
            g.fillGradient(x, y, x + w, y + h,
                    hot ? ARGB.multiplyAlpha(accent, 0.45F) : 0xE0121614,
                    hot ? ARGB.multiplyAlpha(accent, 0.2F) : 0xE0070908);
            g.outline(x, y, w, h, ARGB.multiplyAlpha(accent, hot ? 1.0F : 0.6F));
            if (hot) {
                g.outline(x - 1, y - 1, w + 2, h + 2, ARGB.multiplyAlpha(accent, 0.25F));
            }

            Font font = Minecraft.getInstance().font;
            int color = !active ? 0xFF6A6A6A : hot ? 0xFFFFFFFF : ARGB.srgbLerp(0.6F, accent, 0xFFFFFFFF);
            // Centers text about 8 px tall. For example, h = 20 puts the text 6 px below the top.
            g.centeredText(font, getMessage(), x + w / 2, y + (h - 8) / 2, color);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            defaultButtonNarrationText(narrationElementOutput);
        }
    }
}
