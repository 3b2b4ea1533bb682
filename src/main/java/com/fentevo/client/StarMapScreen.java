/*
 * Draws a star map of every Homeworld and sends a warp request when an open planet or the home
 * button is clicked. Each frame, extractRenderState rebuilds the node list: OA sits at the centre
 * and the others are spread on an ellipse. Each node is marked open when the gate flag is set, or
 * when the player wears a ring and has that world unlocked. mouseClicked hit-tests the nodes
 * stored by the last frame, sends a RingActionPayload WARP with the world id or "outpost", and
 * closes the screen. init must run before drawing, because the centre, radius and button position
 * come from it.
 */
package com.fentevo.client;

import com.fentevo.Homeworld;
import com.fentevo.LanternPowers;
import com.fentevo.RingActionPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

public class StarMapScreen extends Screen {

    /**
     * Screen position, radius and open state as computed in the last frame; mouseClicked reuses
     * these values for hit testing.
     */
    private record Node(Homeworld world, int x, int y, int r, boolean open) {
    }

    /**
     * When true, every node is open, the home button always shows, and the gate subtitle is used
     * instead of the ring subtitle.
     */
    private final boolean gate;
    /**
     * Filled only during rendering, so until the first frame it is empty and clicks fall through
     * to super.
     */
    private final List<Node> nodes = new ArrayList<>();
    /**
     * Layout values are recomputed in init on each resize; the home button keeps a fixed 150x18
     * size.
     */
    private int cx, cy, radius, homeX, homeY, homeW = 150, homeH = 18;

    public StarMapScreen(boolean gate) {
        super(Component.translatable("screen.fentevo.star_map"));
        this.gate = gate;
    }

    @Override
    protected void init() {
        this.cx = this.width / 2;
        this.cy = this.height / 2 + 6;
        // Orbit radius fits the smaller margin; for example, a 480x270 screen gives min(240-70,
        // 135-44) = 91.
        this.radius = Math.min(this.width / 2 - 70, this.height / 2 - 44);
        this.homeX = cx - homeW / 2;
        this.homeY = this.height - 26;
    }

    /**
     * The home button appears when the gate flag is set or the current dimension maps to a
     * Homeworld.
     */
    private boolean canGoHome() {
        return gate || Homeworld.of(this.minecraft.level.dimension()) != null;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        graphics.fill(0, 0, this.width, this.height, 0xF003040A);
        // A fixed seed makes star positions and base brightness the same on every frame; only the
        // time-based twinkle changes, and each star draws x, y and then a float from the sequence
        // in that order.
        Random rnd = new Random(3);
        for (int i = 0; i < 260; i++) {
            int x = rnd.nextInt(Math.max(1, this.width));
            int y = rnd.nextInt(Math.max(1, this.height));
            // Adding i shifts each star's twinkle phase; one full cycle takes about 2π·600 ≈ 3770
            // ms.
            float tw = 0.5f + 0.5f * Mth.sin((Util.getMillis() / 600f) + i);
            graphics.fill(x, y, x + 1, y + 1, ARGB.white(0.25f + 0.5f * tw * rnd.nextFloat()));
        }
        for (int ring = 1; ring <= 3; ring++) {
            // Guide rings at a third, two thirds and the full radius; with radius 91, integer
            // division gives 30, 60 and 91.
            circleOutline(graphics, cx, cy, radius * ring / 3, 0x1A4AFF7A);
        }
    }

    /**
     * Fills a disc one row at a time, taking the half-width from Pythagoras and truncating it; r =
     * 0 draws a single pixel.
     */
    private static void circle(GuiGraphicsExtractor graphics, int x, int y, int r, int color) {
        for (int dy = -r; dy <= r; dy++) {
            int dx = (int) Math.sqrt(r * r - dy * dy);
            graphics.fill(x - dx, y + dy, x + dx + 1, y + dy + 1, color);
        }
    }

    private static void circleOutline(GuiGraphicsExtractor graphics, int x, int y, int r, int color) {
        // Uses about three dots per unit of radius with a floor of 24, so r = 10 gives 30 dots.
        int steps = Math.max(24, r * 3);
        for (int i = 0; i < steps; i++) {
            double t = i * Math.PI * 2 / steps;
            int px = x + (int) Math.round(Math.cos(t) * r);
            int py = y + (int) Math.round(Math.sin(t) * r);
            graphics.fill(px, py, px + 1, py + 1, color);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        super.extractRenderState(graphics, mouseX, mouseY, a);
        LocalPlayer player = this.minecraft.player;

        graphics.centeredText(this.font, this.title, cx, 10, 0xFFFFFFFF);
        int subY = 22;
        // The subtitle wraps to at most 420 px, or the screen width minus 40, and is drawn one
        // line per 10 px starting at y 22.
        for (FormattedCharSequence line : this.font.split(Component.translatable(gate
                ? "screen.fentevo.star_map_gate" : "screen.fentevo.star_map_ring"),
                Math.min(this.width - 40, 420))) {
            graphics.centeredText(this.font, line, cx, subY, 0xFFB8C8FF);
            subY += 10;
        }

        // The list is rebuilt every frame, so a resize or a newly unlocked world shows up at once.
        nodes.clear();
        Homeworld[] all = Homeworld.values();
        for (int i = 0; i < all.length; i++) {
            Homeworld h = all[i];
            int x, y, r;
            if (h == Homeworld.OA) {
                x = cx;
                y = cy;
                r = 15;
            } else {
                // Using i - 1 over length - 1 spaces the non-OA worlds evenly only when OA is the
                // first constant; the first one starts at the top (-π/2) and the rest go
                // clockwise, since screen y points down.
                double ang = -Math.PI / 2 + (Math.PI * 2 * (i - 1) / (all.length - 1));
                x = cx + (int) (Math.cos(ang) * radius);
                // Y is squashed by 0.82, which turns the orbit circle into an ellipse.
                y = cy + (int) (Math.sin(ang) * radius * 0.82);
                r = 10;
            }
            boolean open = gate || (!LanternPowers.ring(player).isEmpty() && h.unlocked(player));
            nodes.add(new Node(h, x, y, r, open));
        }

        Node hovered = null;
        float pulse = 0.5f + 0.5f * Mth.sin(Util.getMillis() / 300f);
        for (Node n : nodes) {
            int col = n.world.corps.argb();
            // The hit radius is r + 4, the same as in mouseClicked; if hit areas overlap, the last
            // node in the list becomes hovered.
            boolean hot = Math.hypot(mouseX - n.x, mouseY - n.y) <= n.r + 4;
            if (hot) hovered = n;

            // Пунктирная линия от центра к планете
            if (n.world != Homeworld.OA) {
                int steps = 40;
                // Only every other step of 40 is drawn, giving 20 dots that stop at 38/40 of the
                // way to the planet.
                for (int s = 0; s < steps; s += 2) {
                    int px = cx + (n.x - cx) * s / steps;
                    int py = cy + (n.y - cy) * s / steps;
                    graphics.fill(px, py, px + 1, py + 1, ARGB.multiplyAlpha(col, n.open ? 0.35f : 0.10f));
                }
            }
            // Аура и тело планеты
            for (int halo = 4; halo >= 1; halo--) {
                // Four halos from r+8 down to r+2 are stacked so that their alpha builds up toward
                // the planet; hovering multiplies the alpha by 1.8.
                circle(graphics, n.x, n.y, n.r + halo * 2, ARGB.multiplyAlpha(col, (n.open ? 0.08f : 0.03f) * (hot ? 1.8f : 1f)));
            }
            // Open planets use the corps colour darkened 25% toward black; locked planets use a
            // flat dark grey.
            circle(graphics, n.x, n.y, n.r, n.open ? ARGB.srgbLerp(0.25f, col, 0xFF000000) : 0xFF2A2A2E);
            // A small highlight disc is offset up and left by a third of the radius, with a
            // minimum size of 2 px.
            circle(graphics, n.x - n.r / 3, n.y - n.r / 3, Math.max(2, n.r / 3), ARGB.multiplyAlpha(0xFFFFFFFF, n.open ? 0.35f : 0.1f));
            if (hot && n.open) {
                circleOutline(graphics, n.x, n.y, n.r + 3, ARGB.srgbLerp(pulse, col, 0xFFFFFFFF));
            }
            Component name = Component.translatable("homeworld.fentevo." + n.world.id);
            graphics.centeredText(this.font, name, n.x, n.y + n.r + 4, n.open ? 0xFFFFFFFF : 0xFF707070);
            if (!n.open) {
                // замочек
                int lx = n.x - 3, ly = n.y - 4;
                // Padlock shackle: a grey block with a dark inner cut-out above a 7x5 gold body.
                graphics.fill(lx + 1, ly, lx + 6, ly + 4, 0xFF8A8A8A);
                graphics.fill(lx + 2, ly + 1, lx + 5, ly + 4, 0xFF2A2A2E);
                graphics.fill(lx, ly + 4, lx + 7, ly + 9, 0xFFC8A040);
            }
        }

        if (canGoHome()) {
            // This half-open rectangle test matches the one in mouseClicked exactly.
            boolean hot = mouseX >= homeX && mouseX < homeX + homeW && mouseY >= homeY && mouseY < homeY + homeH;
            graphics.fillGradient(homeX, homeY, homeX + homeW, homeY + homeH,
                    hot ? 0x8040FF60 : 0xC0101412, 0xA0070908);
            graphics.outline(homeX, homeY, homeW, homeH, 0xFF40FF60);
            graphics.centeredText(this.font, Component.translatable("screen.fentevo.star_map_home"),
                    cx, homeY + 5, 0xFFFFFFFF);
        }

        if (hovered != null) {
            List<FormattedCharSequence> tip = new ArrayList<>();
            // The tooltip is built from the coloured name, sector, description and, for locked
            // worlds, a red line naming the corps that unlocks it, all wrapped at 220 px.
            tip.addAll(font.split(Component.translatable("homeworld.fentevo." + hovered.world.id)
                    .withColor(hovered.world.corps.color), 220));
            tip.addAll(font.split(Component.translatable("screen.fentevo.sector", hovered.world.sector), 220));
            tip.addAll(font.split(Component.translatable("homeworld.fentevo." + hovered.world.id + ".desc")
                    .withColor(0xC8C8C8), 220));
            if (!hovered.open) {
                tip.addAll(font.split(Component.translatable("screen.fentevo.star_map_locked",
                        Component.translatable("corps.fentevo." + hovered.world.corps.id)).withColor(0xFF7070), 220));
            }
            graphics.setTooltipForNextFrame(this.font, tip, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (Node n : nodes) {
            // A click on a locked planet still returns true, which consumes the click without
            // sending anything or closing the screen.
            if (Math.hypot(event.x() - n.x, event.y() - n.y) <= n.r + 4) {
                if (n.open) {
                    ClientPlayNetworking.send(new RingActionPayload(RingActionPayload.WARP, n.world.id));
                    this.onClose();
                }
                return true;
            }
        }
        if (canGoHome() && event.x() >= homeX && event.x() < homeX + homeW
                && event.y() >= homeY && event.y() < homeY + homeH) {
            // The home button sends the fixed id "outpost" instead of a world id.
            ClientPlayNetworking.send(new RingActionPayload(RingActionPayload.WARP, "outpost"));
            this.onClose();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the map is open.
        return false;
    }
}
