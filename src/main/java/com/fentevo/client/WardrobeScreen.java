/*
 * Lets the local player pick a cosmetic suit and mask for the corps tied to their ring, beside a
 * live preview of the player. init sizes the panel from how many styles and masks that corps has
 * and places the back button and the mask-height arrows. Each frame, extractRenderState reads the
 * current choices from Wardrobe, rebuilds the card list, and draws it; mouseClicked then hit-tests
 * that same list. Picks and height changes are never applied locally: each one sends a WARDROBE
 * RingActionPayload with a "suit:", "mask:" or "masky:" argument, and later frames show whatever
 * Wardrobe reports.
 */
package com.fentevo.client;

import com.fentevo.Corps;
import com.fentevo.LanternPowers;
import com.fentevo.RingActionPayload;
import com.fentevo.Wardrobe;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.util.FormattedCharSequence;

/** Cosmetic suit and mask picker for the wearer's corps, with a live player preview and a
 *  mask-height nudge. */
public class WardrobeScreen extends Screen {
    /**
     * The cards start at left + PREVIEW_W + 10 = left + 150. Two suit columns take 2*124 + 6 = 254
     * px and four mask columns take 4*64 - 3 = 253 px, so both grids end just inside the 420-wide
     * panel.
     */
    private static final int W = 420;
    private static final int PREVIEW_W = 140;
    private static final int CARD_W = 124;
    private static final int MASK_W = 61;
    private static final int MASK_COLS = 4;
    /**
     * These are reset to full size on every init, so a resize re-runs the compact check from
     * scratch.
     */
    private int cardH = 20;
    private int maskH = 18;

    private final Screen parent;
    private int left, top, h;

    /**
     * arg is the exact string sent to the server when the card is clicked, and hgt is the card
     * height.
     */
    private record Card(int x, int y, int w, int hgt, String arg, Component name,
                        boolean unlocked, boolean selected, Component hint) {
    }

    /**
     * Rebuilt every frame by extractRenderState; until the first frame it is empty, so clicks fall
     * through to the buttons.
     */
    private final List<Card> cards = new ArrayList<>();
    private int maskRowY;
    private int maskValueX;

    public WardrobeScreen(Screen parent) {
        super(Component.translatable("screen.fentevo.wardrobe"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // These are row counts, rounded up: 5 styles give 3 suit rows, and 6 masks give 2 mask
        // rows.
        int suits = (Wardrobe.styles(corps()).size() + 1) / 2;
        int masks = (Wardrobe.masks(corps()).size() + MASK_COLS - 1) / MASK_COLS;
        cardH = 20;
        maskH = 18;
        // layout budget — shrink card heights on small screens before letting the panel grow
        int need = 42 + suits * (cardH + 3) + 16 + masks * (maskH + 3) + 24 + 18;
        // The budget is the header (42), the suit rows, the mask label gap (5 + 11), the mask
        // rows, and the height row plus footer (24 + 18). For 3 suit rows and 2 mask rows that is
        // 42 + 69 + 16 + 42 + 42 = 211.
        if (need > height - 8) {
            cardH = 16;
            maskH = 15;
            need = 42 + suits * (cardH + 3) + 16 + masks * (maskH + 3) + 24 + 18;
        }
        // The panel is at least 222 tall but never taller than the screen minus 8: a need of 211
        // gives 222, while a 200-tall screen caps it at 192.
        h = Math.min(Math.max(222, need), height - 8);
        left = (width - W) / 2;
        top = (height - h) / 2;
        addRenderableWidget(new LanternUi.Button(left + W - 62, top + 6, 52, 16,
                Component.translatable("gui.back"), b -> onClose()));
        // the mask-height nudge — up and down buttons beside the label
        int maskEnd = top + 42 + suits * (cardH + 3) + 5 + 11 + masks * (maskH + 3);
        // maskEnd must match the bottom of the mask grid that extractRenderState draws (maskTop +
        // 11 + rows), so a change to either formula must go into both. The arrows sit just after
        // the translated label, so their x position depends on the language.
        int bx = left + PREVIEW_W + 10
                + font.width(Component.translatable("wardrobe.fentevo.mask_height")) + 6;
        addRenderableWidget(new LanternUi.Button(bx, maskEnd + 1, 16, 14, Component.literal("▲"), b -> nudge(1)));
        addRenderableWidget(new LanternUi.Button(bx + 19, maskEnd + 1, 16, 14, Component.literal("▼"), b -> nudge(-1)));
        // The value is drawn at bx + 40, past both arrows (bx + 19 + 16 = bx + 35) plus a small
        // gap.
        maskRowY = maskEnd + 4;
        maskValueX = bx + 40;
    }

    /** Steps the wearer's mask-height one notch, clamped to ±3, and tells the server. */
    private void nudge(int by) {
        int now = Wardrobe.maskHeight(minecraft.player);
        // At either end nothing is sent: with a height of 3, pressing up clamps back to 3, which
        // equals now.
        int next = Math.clamp(now + by, -3, 3);
        if (next != now) {
            ClientPlayNetworking.send(new RingActionPayload(RingActionPayload.WARDROBE, "masky:" + next));
        }
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened the wardrobe instead of closing all screens.
        minecraft.gui.setScreen(parent);
    }

    private Corps corps() {
        // Looked up from the ring on every call, so a ring change shows up on the next frame.
        return Corps.of(LanternPowers.ring(minecraft.player));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // default screen background first, then lay the panel over it
        super.extractBackground(g, mouseX, mouseY, partialTick);
        int accent = corps().argb();
        LanternUi.panel(g, left, top, W, h, accent);
        LanternUi.divider(g, left + 8, top + 26, W - 16, accent);
        // the live preview of the player — the suit you pick shows the instant you pick it
        int px = left + 10, py = top + 32, pw = PREVIEW_W - 12, ph = h - 64;
        // The preview box runs from 32 below the panel top to 32 above its bottom, fading from a
        // faint accent to near-black.
        g.fillGradient(px, py, px + pw, py + ph, ARGB.multiplyAlpha(accent, 0.25F), 0xF0050806);
        g.outline(px, py, pw, ph, ARGB.multiplyAlpha(accent, 0.7F));
        // a lean accent pedestal line under the feet
        g.fill(px + 16, py + ph - 10, px + pw - 16, py + ph - 8,
                ARGB.multiplyAlpha(accent, 0.5F + 0.3F * LanternUi.pulse()));
        // The figure size is the smaller of half the box width and 40% of its height. With h =
        // 222, pw = 128 and ph = 158, so the size is min(64, 63) = 63.
        InventoryScreen.extractEntityInInventoryFollowsMouse(g, px + 1, py + 1, px + pw - 1,
                py + ph - 1, Math.min(pw / 2, (int) (ph * 0.4F)), 0.0625F, mouseX, mouseY, minecraft.player);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        Corps corps = corps();
        int accent = corps.argb();
        // Every button is recoloured each frame, so they follow a change of corps.
        for (GuiEventListener w : children()) {
            if (w instanceof LanternUi.Button b) {
                b.accent = accent;
            }
        }
        g.text(font, title, left + 12, top + 10, 0xFFFFFFFF, true);
        Component who = Component.translatable("corps.fentevo." + corps.id);
        // Right-aligned to end 70 px from the panel edge, which keeps it clear of the 52-wide back
        // button at W - 62.
        g.text(font, who, left + W - 70 - font.width(who), top + 10, accent, true);
        LocalPlayer player = minecraft.player;
        String suit = Wardrobe.suit(player, corps);
        String mask = Wardrobe.mask(player, corps);
        // Cleared first; without this, the list would grow by a full set of cards every frame.
        cards.clear();
        int x0 = left + PREVIEW_W + 10;
        // suits — an even two-column grid
        g.text(font, Component.translatable("wardrobe.fentevo.suits"), x0, top + 32, 0xFFFFFFFF, true);
        int i = 0;
        for (String id : Wardrobe.styles(corps)) {
            // Card i goes in column i % 2 and row i / 2, so i = 3 is the right column of the
            // second row.
            int cx = x0 + (i % 2) * (CARD_W + 6), cy = top + 42 + (i / 2) * (cardH + 3);
            cards.add(new Card(cx, cy, CARD_W, cardH, "suit:" + id,
                    Component.translatable("wardrobe.fentevo.style." + id),
                    Wardrobe.unlocked(player, id), id.equals(suit), Wardrobe.unlockHint(id)));
            i++;
        }
        // masks — four fixed columns, wrapping to further rows
        int maskTop = top + 42 + ((i + 1) / 2) * (cardH + 3) + 5;
        g.text(font, Component.translatable("wardrobe.fentevo.masks"), x0, maskTop, 0xFFFFFFFF, true);
        int j = 0;
        for (String id : Wardrobe.masks(corps)) {
            // Card j = 5 goes in column 1 of the second mask row.
            int cx = x0 + (j % MASK_COLS) * (MASK_W + 3), cy = maskTop + 11 + (j / MASK_COLS) * (maskH + 3);
            cards.add(new Card(cx, cy, MASK_W, maskH, "mask:" + id,
                    Component.translatable("wardrobe.fentevo.mask." + id),
                    Wardrobe.maskUnlocked(player, id, corps), id.equals(mask), Wardrobe.maskHint(id)));
            j++;
        }
        // mask height — the value after the nudge arrows
        g.text(font, Component.translatable("wardrobe.fentevo.mask_height"),
                x0, maskRowY, 0xFFFFFFFF, true);
        int mh = Wardrobe.maskHeight(player);
        // Positive values get an explicit plus (+2); negative values already carry their minus
        // sign.
        g.text(font, mh == 0 ? "0" : (mh > 0 ? "+" : "") + mh, maskValueX, maskRowY, accent, true);
        Card hovered = null;
        for (Card c : cards) {
            boolean hot = mouseX >= c.x && mouseX < c.x + c.w && mouseY >= c.y && mouseY < c.y + c.hgt;
            if (hot) {
                hovered = c;
            }
            // Selected beats hovered. Locked cards never light up on hover.
            int fill = c.selected ? ARGB.multiplyAlpha(accent, 0.40F)
                    : (hot && c.unlocked ? ARGB.multiplyAlpha(accent, 0.22F) : 0xC0101412);
            g.fillGradient(c.x, c.y, c.x + c.w, c.y + c.hgt, fill, ARGB.multiplyAlpha(fill, 0.6F));
            // The selected outline pulses from the accent colour toward white.
            g.outline(c.x, c.y, c.w, c.hgt, c.selected
                    ? ARGB.srgbLerp(0.3F + 0.3F * LanternUi.pulse(), accent, 0xFFFFFFFF)
                    : ARGB.multiplyAlpha(accent, c.unlocked ? 0.6F : 0.2F));
            String name = c.name.getString();
            // Locked cards keep 18 px free on the right for the 7-wide padlock drawn at w - 11,
            // and unlocked cards keep 8. Names longer than that are cut short and end with an
            // ellipsis.
            int maxW = c.w - (c.unlocked ? 8 : 18);
            if (font.width(name) > maxW) {
                name = font.plainSubstrByWidth(name, maxW - font.width("…")) + "…";
            }
            g.text(font, name, c.x + 5, c.y + (c.hgt - 8) / 2, c.unlocked ? 0xFFFFFFFF : 0xFF6E6E6E,
                    c.unlocked);
            if (!c.unlocked) {
                // a pixel padlock on the right
                int lx = c.x + c.w - 11, ly = c.y + (c.hgt - 9) / 2;
                g.fill(lx + 1, ly, lx + 6, ly + 4, 0xFF4A4A4A); // shackle
                g.fill(lx + 2, ly + 1, lx + 5, ly + 4, 0xC0101412); // shackle hollow
                g.fill(lx, ly + 4, lx + 7, ly + 9, 0xFFB08A3A); // body
            }
        }
        if (hovered != null) {
            // Tooltips wrap at 200 px. A locked card adds its unlock hint in red, and the selected
            // card adds a "wearing" line in the accent colour with its alpha stripped.
            List<FormattedCharSequence> tip = new ArrayList<>(font.split(hovered.name, 200));
            if (!hovered.unlocked) {
                tip.addAll(font.split(hovered.hint.copy().withColor(0xFF7070), 200));
            } else if (hovered.selected) {
                tip.addAll(font.split(Component.translatable("wardrobe.fentevo.wearing")
                        .withColor(accent & 0xFFFFFF), 200));
            }
            g.setTooltipForNextFrame(font, tip, mouseX, mouseY);
        }
        // The footer note wraps at 128 px, within the preview column, starting 28 px above the
        // panel bottom with 10 px between lines.
        int ny = top + h - 28;
        for (var line : font.split(Component.translatable("wardrobe.fentevo.cosmetic"), 128)) {
            g.text(font, line, left + 12, ny, 0xFF9A9A9A, true);
            ny += 10;
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (Card c : cards) {
            // A click on any card is consumed, even a locked or already selected one. A request is
            // only sent when the card is unlocked and not already selected.
            if (event.x() >= c.x && event.x() < c.x + c.w && event.y() >= c.y && event.y() < c.y + c.hgt) {
                if (c.unlocked && !c.selected) {
                    ClientPlayNetworking.send(new RingActionPayload(RingActionPayload.WARDROBE, c.arg));
                }
                return true;
            }
        }
        // Clicks that miss every card go on to the buttons.
        return super.mouseClicked(event, doubleClick);
    }

    /* The wardrobe does not pause the game. */
    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the wardrobe is open.
        return false;
    }
}
