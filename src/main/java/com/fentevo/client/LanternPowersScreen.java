/*
 * Draws the Lantern powers panel. It has two views: the skill tree of the equipped ring, and a
 * spectrum view of each Corps' attention progress. init fixes the panel size, tree spacing and
 * buttons, and extractRenderState then redraws everything each frame from the player's
 * LanternData. The tree view draws branch labels, elbow connectors, nodes, level pips and a
 * tooltip for the hovered node. mouseClicked uses the same nodeX/nodeY layout, so a click lands on
 * the node drawn under the cursor. A click on an AVAILABLE node sends an unlock request to the
 * server. The spectrum flag picks the view and is toggled by the view button.
 */
package com.fentevo.client;

import com.fentevo.Attention;
import com.fentevo.Corps;
import com.fentevo.FenteVo;
import com.fentevo.LanternData;
import com.fentevo.LanternPowers;
import com.fentevo.Progression;
import com.fentevo.Ranks;
import com.fentevo.RingActionPayload;
import com.fentevo.Skill;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.ARGB;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

/**
 * The Lantern powers screen: the skill tree of the equipped ring, or the
 * spectrum view showing each Corps' attention progress.
 */
public class LanternPowersScreen extends Screen {
    private static final Identifier PANEL =
            FenteVo.id("textures/gui/powers_panel.png");
    private static final Identifier NODE_TEXTURE =
            FenteVo.id("textures/gui/node.png");

    private static final int W = 380;
    private static final int TREE_X = 46, CELL = 44, NODE = 24;
    private static final int TREE_TOP = 54;
    private static final int TIP_W = 220;

    private int cellH = 33;
    private int panelH = 232;
    private float roomy;
    private int treeY = TREE_TOP;
    private int left, top;
    private LanternUi.Button maskButton, viewButton, suitButton, ringButton;
    private boolean spectrum;

    public LanternPowersScreen() { super(Component.translatable("screen.fentevo.powers")); }

    @Override
    protected void init() {
        // Panel height tracks the window but stays within 232..256. Roomy maps that range to 0..1,
        // e.g. window height 250 gives panelH 240, roomy 0.333 and treeY 57.
        panelH = Math.clamp(height - 10, 232, 256);
        roomy = (panelH - 232) / 24f;
        treeY = TREE_TOP + Math.round(8 * roomy);
        // Row height shrinks so the deepest skill row still clears the bottom bar.
        double rows = 0;
        for (Skill s : Skill.values()) rows = Math.max(rows, s.gy);
        // Space left for the tree below treeY. It reserves 34 px for the bottom bar, one node and
        // a 5 px margin. With panelH 232 and treeY 54 this is 115 px, so a deepest row of 4 gives
        // 28 px per row.
        int room = panelH - 34 - treeY - NODE - 5;
        // The division is truncated before the clamp. A fractional deepest row of 3.5 with 115 px
        // gives 32.857, which is stored as 32. If no skill sits below row 0, the full 33 px is
        // kept.
        cellH = rows <= 0 ? 33 : Math.clamp((int) (room / rows), 24, 33);
        // Centres the fixed 380 px panel; a 480 px wide window gives left 50.
        left = (width - W) / 2;
        top = (height - panelH) / 2;
        // All buttons share the bottom bar at panelH - 24. This one ends 10 px inside the panel's
        // right edge (left + 298 + 72 = left + 370).
        ringButton = addRenderableWidget(new LanternUi.Button(left + W - 82, top + panelH - 24, 72, 18,
                Component.translatable("screen.fentevo.star_map"),
                b -> minecraft.gui.setScreen(new StarMapScreen(false))));
        maskButton = addRenderableWidget(new LanternUi.Button(left + 88, top + panelH - 24, 72, 18,
                Component.translatable("screen.fentevo.wardrobe"),
                b -> minecraft.gui.setScreen(new WardrobeScreen(this))));
        // Starts with an empty label that extractRenderState fills each frame from the HIDE_SUIT
        // power. The click only sends the request to the server.
        suitButton = addRenderableWidget(new LanternUi.Button(left + 166, top + panelH - 24, 80, 18,
                Component.empty(),
                b -> ClientPlayNetworking.send(new RingActionPayload(RingActionPayload.HIDE_SUIT))));
        // Opens on the spectrum view when no ring is worn. Each call to init recomputes this and
        // rebuilds the buttons.
        spectrum = LanternPowers.ring(minecraft.player).isEmpty();
        viewButton = addRenderableWidget(new LanternUi.Button(left + 10, top + panelH - 24, 72, 18,
                Component.empty(), b -> spectrum = !spectrum));
    }

    /**
     * Re-reads the worn ring on every call, so the accent follows ring changes while the screen is
     * open.
     */
    private Corps corps() { return Corps.of(LanternPowers.ring(minecraft.player)); }

    /**
     * Columns use the fixed CELL, while rows use the cellH chosen in init. Grid positions are
     * scaled and then truncated, so gx 1.5 lands 66 px right of TREE_X.
     */
    private int nodeX(Skill s) { return left + TREE_X + (int) (s.gx * CELL); }
    private int nodeY(Skill s) { return top + treeY + (int) (s.gy * cellH); }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractBackground(g, mouseX, mouseY, delta);
        int accent = corps().argb();
        LanternUi.panel(g, left, top, W, panelH, accent);
        // The 336x232 texture sits 22 px in, which centres it in the 380 px width. It is also
        // centred vertically in a taller panel. The 0x55 alpha draws it at about a third opacity.
        g.blit(RenderPipelines.GUI_TEXTURED, PANEL, left + 22, top + (panelH - 232) / 2, 0, 0, 336, 232, 336, 232, 0x55FFFFFF);
        // The header divider slides down by up to 4 px as the panel grows, in step with treeY.
        LanternUi.divider(g, left + 8, top + 34 + Math.round(4 * roomy), W - 16, accent);
        // Sits 6 px above the button row.
        LanternUi.divider(g, left + 8, top + panelH - 30, W - 16, accent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        LanternData data = Progression.data(minecraft.player);
        Corps corps = corps();
        maskButton.active = !LanternPowers.ring(minecraft.player).isEmpty();
        int accent = corps.argb();
        // Buttons are recoloured every frame because the worn ring, and so the accent, can change
        // while open.
        for (LanternUi.Button b : new LanternUi.Button[]{maskButton, viewButton, suitButton, ringButton}) b.accent = accent;
        // Oscillates between 0 and 1 with a period of about 25 ticks (2π / 0.25). The partial tick
        // keeps it smooth between ticks.
        float pulse = 0.5f + 0.5f * Mth.sin((minecraft.player.tickCount + delta) * 0.25f);

        ItemStack ring = LanternPowers.ring(minecraft.player);
        // Shows a plain power ring as a placeholder when none is worn.
        g.item(ring.isEmpty() ? new ItemStack(FenteVo.POWER_RING) : ring, left + 12, top + 13);
        g.text(font, title, left + 34, top + 10, 0xFFFFFFFF, true);
        Component sub = ring.isEmpty() ? Component.translatable("screen.fentevo.no_ring_equipped")
                .withStyle(ChatFormatting.RED)
                : Component.translatable("screen.fentevo.corps_rank",
                        Component.translatable("corps.fentevo." + corps.id),
                        Ranks.title(corps, data.level()));
        int room = 164;
        // Shrinks the subtitle to fit 164 px but never enlarges it. The max with 1 keeps empty
        // text from dividing by zero. A 205 px subtitle gives k = 0.8.
        float k = Math.min(1f, room / (float) Math.max(1, font.width(sub)));
        Matrix3x2fStack subPose = g.pose();
        subPose.pushMatrix();
        // Smaller text is pushed down by (1 - k) * 4, so at k = 0.8 it drops 0.8 px and stays
        // roughly on the line. The push/pop keeps the scale from reaching later drawing.
        subPose.translate(left + 34, top + 23 + (1 - k) * 4);
        subPose.scale(k, k);
        g.text(font, sub, 0, 0, ring.isEmpty() ? 0xFFFF5555 : accent, true);
        subPose.popMatrix();
        // The bar ends 12 px inside the right edge (W - 176 + 164 = W - 12).
        int barX = left + W - 176, barY = top + 24, barW = 164;
        g.text(font, Component.translatable("screen.fentevo.level", data.level()), barX, top + 9, 0xFFFFFFFF, true);
        Component pts = Component.translatable("screen.fentevo.points", data.points());
        g.text(font, pts, barX + barW - font.width(pts), top + 9, data.points() > 0 ? 0xFFFFD21F : 0xFF8A8A8A, true);
        // At MAX_LEVEL the bar is shown full; otherwise it shows the fraction of XP toward the
        // next level.
        float progress = data.level() >= LanternData.MAX_LEVEL ? 1f : data.xp() / (float) LanternData.xpToNext(data.level());
        LanternUi.bar(g, barX, barY, barW, 5, progress, accent);

        viewButton.setMessage(Component.translatable(spectrum ? "screen.fentevo.view_powers" : "screen.fentevo.view_spectrum"));
        maskButton.visible = !spectrum;
        suitButton.visible = !spectrum;
        boolean hidden = LanternPowers.has(minecraft.player, LanternPowers.HIDE_SUIT);
        suitButton.setMessage(Component.translatable(hidden ? "screen.fentevo.suit_hidden" : "screen.fentevo.suit_shown"));
        if (suitButton.isHovered()) g.setTooltipForNextFrame(font, Component.translatable("screen.fentevo.suit_toggle_tip"), mouseX, mouseY);
        // Returning here skips the tree and its tooltip. The buttons above still get their labels
        // and visibility.
        if (spectrum) { drawSpectrum(g); return; }
        // Arguments are in grid units. Row -0.55 puts a label just above the top node row, and the
        // suit label at 1.95 sits between lower rows.
        label(g, "flight", 0, 1, -0.55, accent);
        label(g, "constructs", 2, 4, -0.55, accent);
        label(g, "ring", 5, 6, -0.55, accent);
        label(g, "suit", 5, 6, 1.95, accent);

        // Connectors: bright when the child is owned, grey when only the parent is, dark otherwise.
        for (Skill s : Skill.values())
            for (Skill parent : s.parents) {
                // For owned children, pulse moves the colour between 15% and 40% of the way from
                // accent toward white.
                int color = data.has(s) ? ARGB.srgbLerp(0.15f + 0.25f * pulse, accent, 0xFFFFFFFF)
                        : data.has(parent) ? 0xFF6A6A6A : 0xFF2C2C2C;
                connect(g, nodeX(parent) + NODE / 2, nodeY(parent) + NODE / 2,
                        nodeX(s) + NODE / 2, nodeY(s) + NODE / 2, color);
            }

        // If nodes overlapped, the one later in Skill.values() order would win.
        Skill hovered = null;
        for (Skill s : Skill.values()) {
            int x = nodeX(s), y = nodeY(s);
            LanternData.Status status = data.status(s);
            int level = data.skill(s);
            // Maxed skills take the full accent and unlockable ones pulse between white and
            // accent. Any other skill is an accent-grey mix if it has a level, or dark grey
            // otherwise.
            int tint = switch (status) {
                case OWNED_MAX -> accent;
                case AVAILABLE -> ARGB.srgbLerp(pulse, 0xFFFFFFFF, accent);
                default -> level > 0 ? ARGB.srgbLerp(0.4f, accent, 0xFF808080) : 0xFF4A4A4A;
            };
            // Unlockable nodes get a pulsing translucent square 2 px out. Levelled ones get three
            // outlines that fade outward, from alpha 0.36 at r = 1 down to 0.12 at r = 3.
            if (status == LanternData.Status.AVAILABLE) {
                g.fill(x - 2, y - 2, x + NODE + 2, y + NODE + 2, ARGB.multiplyAlpha(accent, 0.25f + 0.35f * pulse));
            } else if (level > 0) {
                for (int r = 3; r >= 1; r--) g.outline(x - r, y - r, NODE + r * 2, NODE + r * 2, ARGB.multiplyAlpha(accent, 0.12f * (4 - r)));
            }
            g.blit(RenderPipelines.GUI_TEXTURED, NODE_TEXTURE, x, y, 0, 0, NODE, NODE, NODE, NODE, tint);

            // The signature node shows the worn ring itself. Other nodes blit a 64x64 icon, found
            // by lowercased enum name, scaled into 18x18.
            if (s == Skill.SIGNATURE && !ring.isEmpty()) g.item(ring, x + 4, y + 4);
            else g.blit(RenderPipelines.GUI_TEXTURED,
                    FenteVo.id("textures/gui/skill/" + s.name().toLowerCase(Locale.ROOT) + ".png"),
                    x + 3, y + 3, 0, 0, 18, 18, 64, 64, 64, 64,
                    ARGB.srgbLerp(0.45f, accent, 0xFFFFFFFF));
            // Skills without a level are dimmed by a 0x99 black overlay, about 60% opacity.
            if (level == 0) g.fill(x + 3, y + 3, x + NODE - 3, y + NODE - 3, 0x99000000);

            // Level pips under skills that have more than one level.
            for (int i = 0; i < s.maxLevel && s.maxLevel > 1; i++) {
                // Pips are 4 px wide on a 6 px stride, centred under the node. For maxLevel 3 they
                // start at x + 4, x + 10 and x + 16, which spans x + 4..x + 20 around centre x +
                // 12.
                int px = x + NODE / 2 - s.maxLevel * 3 + i * 6 + 1;
                g.fill(px, y + NODE + 1, px + 4, y + NODE + 4, i < level ? accent : 0xFF2A2A2A);
            }
            // Half-open bounds that match the test in mouseClicked.
            if (mouseX >= x && mouseX < x + NODE && mouseY >= y && mouseY < y + NODE) hovered = s;
        }
        if (hovered != null) g.setTooltipForNextFrame(font, wrap(tooltip(hovered, data)), mouseX, mouseY);
    }

    /**
     * Splits each line to TIP_W. It relies on tooltip() putting the name first and the description
     * second.
     */
    private List<FormattedCharSequence> wrap(List<Component> lines) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            out.addAll(font.split(lines.get(i), TIP_W));
            // Blank line after the name and after the description.
            if (i == 0 || i == 1) out.add(FormattedCharSequence.EMPTY);
        }
        return out;
    }

    /**
     * Lays the Corps out in two columns with rows = ceil(n / 2). The first column fills top to
     * bottom before the second; with 9 Corps there are 5 rows, and index 5 starts column two.
     */
    private void drawSpectrum(GuiGraphicsExtractor g) {
        int rowsTop = top + 42, pitch = 32;
        // The heading is shown only when roomy is at least 0.75, i.e. panelH of 250 or more. It
        // pushes the rows down and widens their pitch.
        if (roomy >= 0.75f) {
            int head = top + 41;
            g.centeredText(font, Component.translatable("screen.fentevo.spectrum_title"), left + W / 2, head, 0xFFFFFFFF);
            LanternUi.divider(g, left + 60, head + 10, W - 120, corps().argb());
            rowsTop = top + 56;
            pitch = 33;
        }
        Corps[] all = Corps.values();
        int colW = 175, rows = (all.length + 1) / 2;
        for (int i = 0; i < all.length; i++) {
            Corps c = all[i];
            int x = left + 12 + (i / rows) * (colW + 6);
            int y = rowsTop + (i % rows) * pitch;
            boolean chosen = Attention.chosen(minecraft.player, c);
            int have = Attention.progress(minecraft.player, c), need = Attention.threshold(minecraft.player, c);
            // Chosen Corps get a stronger background, a solid left stripe and a pulsing outline,
            // so they stand out from the others.
            g.fillGradient(x - 3, y - 2, x + colW + 1, y + 28, ARGB.multiplyAlpha(c.argb(), chosen ? 0.22f : 0.08f), 0);
            g.fill(x - 3, y - 2, x - 2, y + 28, ARGB.multiplyAlpha(c.argb(), chosen ? 1f : 0.5f));
            if (chosen) g.outline(x - 3, y - 2, colW + 4, 30, ARGB.multiplyAlpha(c.argb(), 0.25f + 0.25f * LanternUi.pulse()));
            g.item(new ItemStack(FenteVo.RINGS.get(c)), x, y + 6);
            int tx = x + 19, tw = colW - 19;
            String name = Component.translatable("corps.fentevo." + c.id).getString();
            // Drops any parenthesised suffix so the name fits the row.
            if (name.contains(" (")) name = name.substring(0, name.indexOf(" ("));
            g.text(font, name, tx, y, c.argb(), true);
            // Shows the chosen label or have/need, right-aligned to the text column's edge.
            Component right = chosen ? Component.translatable("screen.fentevo.chosen").withColor(c.color)
                    : Component.literal(have + "/" + need);
            g.text(font, right, tx + tw - font.width(right), y, 0xFFEEEEEE, true);
            int by = y + 10;
            LanternUi.bar(g, tx, by, tw, 4, chosen ? 1f : have / (float) need, c.argb());
            String how = Component.translatable("attention.fentevo." + c.id).getString();
            // Cuts the hint to fit and reserves room for the ellipsis, so the result stays within
            // tw.
            if (font.width(how) > tw) how = font.plainSubstrByWidth(how, tw - font.width("\u2026")) + "\u2026";
            g.text(font, how, tx, by + 9, 0xFFBDBDBD, true);
        }
    }

    /**
     * The span runs from the left edge of fromCol to the right edge of toCol's node. The text is
     * centred on that span.
     */
    private void label(GuiGraphicsExtractor g, String key, double fromCol, double toCol, double row, int accent) {
        int x0 = left + TREE_X + (int) (fromCol * CELL);
        int x1 = left + TREE_X + (int) (toCol * CELL) + NODE;
        int y = top + treeY + (int) (row * cellH);
        Component text = Component.translatable("branch.fentevo." + key);
        g.centeredText(font, text, (x0 + x1) / 2, y, accent);
        // Hairlines on each side of the label.
        int tw = font.width(text) / 2 + 4, mid = (x0 + x1) / 2;
        g.fill(x0, y + 4, mid - tw, y + 5, ARGB.multiplyAlpha(accent, 0.4f));
        g.fill(mid + tw, y + 4, x1, y + 5, ARGB.multiplyAlpha(accent, 0.4f));
    }

    /**
     * Draws a 2 px thick elbow: down from the parent to the midpoint, across, then down to the
     * child. Parent centre (100,50) and child centre (144,90) give a crossbar at y 70.
     */
    private static void connect(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color) {
        int midY = (y0 + y1) / 2;
        g.fill(x0 - 1, y0, x0 + 1, midY + 1, color);
        g.fill(Math.min(x0, x1) - 1, midY - 1, Math.max(x0, x1) + 1, midY + 1, color);
        g.fill(x1 - 1, midY, x1 + 1, y1, color);
    }

    /**
     * Lines come in this order: name, description, level when there is more than one, controls,
     * then status. For LOCKED_PARENT there is one red line for each parent not yet owned.
     */
    private List<Component> tooltip(Skill s, LanternData data) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("skill.fentevo." + s.id()).withColor(corps().color));
        lines.add(Component.translatable("skill.fentevo." + s.id() + ".desc").withStyle(ChatFormatting.GRAY));
        if (s.maxLevel > 1) lines.add(Component.translatable("screen.fentevo.skill_level",
                data.skill(s), s.maxLevel).withStyle(ChatFormatting.DARK_AQUA));
        lines.add(controls(s).withStyle(ChatFormatting.AQUA));
        switch (data.status(s)) {
            case OWNED_MAX -> lines.add(Component.translatable("screen.fentevo.owned").withStyle(ChatFormatting.GREEN));
            case AVAILABLE -> lines.add(Component.translatable("screen.fentevo.click_to_unlock",
                    s.cost).withStyle(ChatFormatting.YELLOW));
            case LOCKED_LEVEL -> lines.add(Component.translatable("screen.fentevo.need_level",
                    s.requiredLevel).withStyle(ChatFormatting.RED));
            case LOCKED_PARENT -> s.parents.stream().filter(p -> !data.has(p)).forEach(p ->
                    lines.add(Component.translatable("screen.fentevo.need_skill",
                            Component.translatable("skill.fentevo." + p.id())).withStyle(ChatFormatting.RED)));
            case NO_POINTS -> lines.add(Component.translatable("screen.fentevo.need_points",
                    s.cost).withStyle(ChatFormatting.RED));
        }
        return lines;
    }

    /** Controls line for a skill, filled in with the current keybinds. */
    private MutableComponent controls(Skill s) {
        Options o = minecraft.options;
        Component jump = o.keyJump.getTranslatedKeyMessage();
        Component sprint = o.keySprint.getTranslatedKeyMessage();
        Component forward = o.keyUp.getTranslatedKeyMessage();
        Component sneak = o.keyShift.getTranslatedKeyMessage();
        Component wheel = FenteVoClient.wheelKey.getTranslatedKeyMessage();
        Component cast = FenteVoClient.castKey.getTranslatedKeyMessage();
        String key = "controls.fentevo." + s.id();
        // Keybind names come from the live options, so rebinding changes the text. All construct
        // skills share one string, and FLIGHT passes jump twice for its two placeholders.
        return switch (s) {
            case FLIGHT -> Component.translatable(key, jump, jump, sneak);
            case SOAR -> Component.translatable(key, sprint, forward);
            case BEAM, FIST, SHIELD, BRIDGE, HAMMER, DOME, CAGE, GRAB, SWORD, DRILL, SIGNATURE ->
                    Component.translatable("controls.fentevo.construct", wheel, cast);
            case BLUEPRINT -> Component.translatable(key, wheel, cast);
            case SUIT -> Component.translatable(key, FenteVoClient.suitKey.getTranslatedKeyMessage());
            case AURA -> Component.translatable(key, FenteVoClient.auraKey.getTranslatedKeyMessage());
            case LANDING, SONIC -> Component.translatable(key);
            default -> Component.translatable("controls.fentevo.passive");
        };
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // In spectrum view, clicks go straight to the buttons.
        if (spectrum) return super.mouseClicked(event, doubleClick);
        LanternData data = Progression.data(minecraft.player);
        for (Skill s : Skill.values()) {
            int x = nodeX(s), y = nodeY(s);
            if (event.x() >= x && event.x() < x + NODE && event.y() >= y && event.y() < y + NODE) {
                // Only AVAILABLE nodes send an unlock request, and the server applies it. Any
                // other node plays a low-pitched click instead.
                if (data.status(s) == LanternData.Status.AVAILABLE) {
                    ClientPlayNetworking.send(new RingActionPayload(RingActionPayload.UNLOCK, s.id()));
                } else {
                    minecraft.getSoundManager().play(SimpleSoundInstance
                            .forUI(SoundEvents.UI_BUTTON_CLICK.value(), 0.6f, 0.4f));
                }
                // A click on a node is consumed even when nothing unlocks, so it never reaches the
                // widgets.
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Lets the game keep running in singleplayer while the screen is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
