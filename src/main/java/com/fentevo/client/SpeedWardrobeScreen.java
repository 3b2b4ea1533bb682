/*
 * Shows a wardrobe screen for choosing suit look, lightning colour and trail options. It never
 * changes player data itself. init places the fixed buttons. Every frame, extractRenderState reads
 * SpeedData afresh, restyles the buttons and rebuilds the hand-drawn cards for the open tab.
 * mouseClicked hit-tests the cards from the last frame and sends the card's arg to the server as a
 * LOOK payload, so a choice appears only once the player's data changes. The open tab is static,
 * so it is shared by every instance.
 */
package com.fentevo.client;

import com.fentevo.speed.Legacy;
import com.fentevo.speed.SpeedActionPayload;
import com.fentevo.speed.SpeedData;
import com.fentevo.speed.SpeedLooks;
import com.fentevo.speed.Speedster;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.util.FormattedCharSequence;

/**
 * One place for everything a speedster wears: cowl and suit toggles, which suit look, which
 * lightning colour, and how the trail looks. Split into tabs.
 */
public class SpeedWardrobeScreen extends Screen {

  /**
   * The card grid starts at left + PREVIEW_W + 10, and columns sit 80 apart, which is CARD_W plus
   * a 4 px gap.
   */
  private static final int W = 380, PREVIEW_W = 130, CARD_W = 76, CARD_H = 16, COLS = 3;
  private final Screen parent;
  private int left, top, h;
  /**
   * Refilled on every frame, and mouseClicked reads whatever the last frame left here, so a click
   * before the first render matches nothing.
   */
  private final List<Card> cards = new ArrayList<>();
  private LanternUi.Button cowl, suit, back;
  /** The open tab survives the screen closing. */
  private static int tab = 0;

  /**
   * The index in this array is the value stored in tab. Each entry is also the suffix of that
   * tab's translation key.
   */
  private static final String[] TABS = {"speed_suits", "speed_lightning", "speed_trail"};
  /**
   * PALETTE and PALETTE_NAMES are parallel arrays of 12 entries each, so they fill four rows of
   * three cards.
   */
  private static final int[] PALETTE = {
      0xFFFFFF, 0xFFC83A, 0xFFF14A, 0xFF8A1F, 0xFF2A2A, 0xB0102A,
      0xFF6AD5, 0xA05AFF, 0x3A8BFF, 0x4AF0FF, 0x4AFF6A, 0x9AA0B8};
  private static final String[] PALETTE_NAMES = {
      "white", "gold", "yellow", "orange", "red", "crimson",
      "pink", "violet", "blue", "cyan", "green", "steel"};

  /** One thing in the wardrobe: where it is, what it is, what color it paints, whether it's on. */
  private record Card(int x, int y, String arg, Component name, int rgb, boolean selected, boolean bolt, Component tip) {}

  public SpeedWardrobeScreen(Screen parent) {
    super(Component.translatable("screen.fentevo.speed_wardrobe"));
    this.parent = parent;
  }

  /**
   * Reads from minecraft.player, so it can be called only once the screen has its minecraft field
   * set.
   */
  private SpeedData data() {
    return Speedster.data(minecraft.player);
  }

  /** The current legacy plus every unlocked one. */
  private List<Legacy> owned() {
    SpeedData d = data();
    List<Legacy> out = new ArrayList<>();
    // The list keeps the order of Legacy.values(). A legacy that is both current and unlocked is
    // added once.
    for (Legacy l : Legacy.values()) if (l.id.equals(d.legacy()) || d.unlockedLegacy(l)) out.add(l);
    return out;
  }

  /** The suit looks the player is allowed to wear. */
  private List<SpeedLooks.Look> looks() {
    SpeedData d = data();
    List<SpeedLooks.Look> out = new ArrayList<>();
    for (SpeedLooks.Look l : SpeedLooks.ALL) if (d.canWear(l.id())) out.add(l);
    return out;
  }

  @Override
  protected void init() {
    // Takes the taller of the suits grid and the lightning tab. The +1 covers legacies and palette
    // starting separate grids. For example, 2 owned legacies give (2+12+2)/3+1 = 6 rows.
    int rows = Math.max((looks().size() + COLS - 1) / COLS,
        (owned().size() + PALETTE.length + COLS - 1) / COLS + 1);
    // With 6 rows this is max(220, 100+6*19+40) = 254, capped at the screen height less 8.
    h = Math.min(height - 8, Math.max(220, 100 + rows * (CARD_H + 3) + 40));
    left = (width - W) / 2;
    top = (height - h) / 2;

    back = addRenderableWidget(new LanternUi.Button(left + W - 62, top + 6, 52, CARD_H, Component.translatable("gui.back"), b -> onClose()));

    // t is a per-iteration copy because the lambda cannot capture the changing i. The tab
    // highlight later finds these buttons by their y of top+30 and recovers the index as (x -
    // x0)/80.
    for (int i = 0; i < TABS.length; i++) {
      int t = i;
      addRenderableWidget(new LanternUi.Button(left + PREVIEW_W + 10 + i * 80, top + 30, 76, CARD_H,
          Component.translatable("wardrobe.fentevo." + TABS[i]), b -> tab = t));
    }

    int bx = left + PREVIEW_W + 10, by = top + h - 26;
    // Sends the opposite of the current cowl state. The label is set each frame in
    // extractRenderState, not here.
    cowl = addRenderableWidget(new LanternUi.Button(bx, by, 110, CARD_H + 2, Component.empty(),
        b -> ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.LOOK, data().cowlDown() ? "cowl:up" : "cowl:down"))));
    suit = addRenderableWidget(new LanternUi.Button(bx + 116, by, 110, CARD_H + 2, Component.empty(),
        b -> ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.SUIT, ""))));
  }

  /** ESC and the back button return to the screen that opened the wardrobe. */
  @Override
  public void onClose() {
    minecraft.gui.setScreen(parent);
  }

  @Override
  public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
    super.extractBackground(g, mouseX, mouseY, a);
    // The lightning colour tints the panel, the divider and the preview box, so a colour change
    // shows on the next frame.
    int rgb = data().lightning();
    SpeedUi.panel(g, left, top, W, h, rgb);
    SpeedUi.divider(g, left + 8, top + 26, W - 16, rgb);

    // The player preview, following the mouse.
    int px = left + 10, py = top + 32, pw = PREVIEW_W - 12, ph = h - 44;
    g.fillGradient(px, py, px + pw, py + ph, ARGB.color(0.25f, rgb), 0xF0050302);
    g.outline(px, py, pw, ph, ARGB.color(0.7f, rgb));
    // The preview box is inset by 1 px. The scale is min(pw/2, 40% of ph); with pw 118 and ph 210
    // that is min(59, 84) = 59.
    InventoryScreen.extractEntityInInventoryFollowsMouse(g, px + 1, py + 1, px + pw - 1, py + ph - 1,
        Math.min(pw / 2, (int) (ph * 0.4f)), 0.0625f, mouseX, mouseY, minecraft.player);
  }

  @Override
  public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
    super.extractRenderState(g, mouseX, mouseY, a);
    SpeedData d = data();
    // The colour is forced opaque, then pushed into every LanternUi.Button each frame. The tab
    // loop below then overrides it for the tab buttons.
    int accent = 0xFF000000 | d.lightning();
    for (GuiEventListener w : children())
      if (w instanceof LanternUi.Button b) b.accent = accent;

    // Labels are reset from current data each frame, so they follow the server's update without
    // any extra refresh.
    cowl.setMessage(Component.translatable(d.cowlDown() ? "wardrobe.fentevo.cowl_down" : "wardrobe.fentevo.cowl_up"));
    suit.setMessage(Component.translatable(Speedster.has(minecraft.player, Speedster.SUIT)
        ? "wardrobe.fentevo.suit_on" : "wardrobe.fentevo.suit_off"));

    g.text(font, title, left + 12, top + 10, 0xFFFFFFFF, true);

    cards.clear();
    // x0 matches the tab buttons' first x. That match is what lets the highlight formula map a
    // button's position back to a tab index.
    int x0 = left + PREVIEW_W + 10, y = top + 54;

    // Highlight the open tab.
    for (GuiEventListener w : children())
      if (w instanceof LanternUi.Button b && b != back && b != cowl && b != suit && b.getY() == top + 30)
        b.accent = ((b.getX() - x0) / 80) == tab ? 0xFFFFFFFF : ARGB.multiplyAlpha(accent, 0.6f);

    List<Legacy> owned = owned();
    int bolt = d.lightning();
    if (tab == 0) {
      String wornSuit = d.suitLook();
      List<SpeedLooks.Look> looks = looks();
      for (int i = 0; i < looks.size(); i++) {
        SpeedLooks.Look l = looks.get(i);
        // A look whose id equals its legacy's id is that legacy's own suit, so it takes the
        // legacy's name key.
        Component name = l.id().equals(l.legacy().id)
            ? Component.translatable("legacy.fentevo." + l.id())
            : Component.translatable("look.fentevo." + l.id());
        cards.add(new Card(x0 + (i % COLS) * 80, y + (i / COLS) * (CARD_H + 3), "suit:" + l.id(), name, l.legacy().lightning, l.id().equals(wornSuit), false,
            Component.translatable("wardrobe.fentevo.speed_suit_tip", name)));
      }
      // y moves past the rows used plus a 6 px gap. The hint text at the bottom of the method is
      // drawn from this y.
      y += ((looks.size() + COLS - 1) / COLS) * (CARD_H + 3) + 6;
    } else if (tab == 1) {
      for (int i = 0; i < owned.size(); i++) {
        Legacy l = owned.get(i);
        Component name = Component.translatable("legacy.fentevo." + l.id);
        // Selection compares colours, not ids. Any legacy or palette card with the current
        // lightning colour is marked, even if several share it.
        cards.add(new Card(x0 + (i % COLS) * 80, y + (i / COLS) * (CARD_H + 3), "bolt:" + l.id, name, l.lightning, l.lightning == bolt, true,
            Component.translatable("wardrobe.fentevo.speed_bolt_tip", name)));
      }
      y += ((owned.size() + COLS - 1) / COLS) * (CARD_H + 3) + 6;
      for (int i = 0; i < PALETTE.length; i++) {
        Component name = Component.translatable("wardrobe.fentevo.colour." + PALETTE_NAMES[i]);
        // The arg is "bolt:#" followed by six lowercase hex digits; for example, 0xFF8A1F becomes
        // "bolt:#ff8a1f".
        cards.add(new Card(x0 + (i % COLS) * 80, y + (i / COLS) * (CARD_H + 3), "bolt:#" + String.format("%06x", PALETTE[i]), name, PALETTE[i], PALETTE[i] == bolt, true,
            Component.translatable("wardrobe.fentevo.speed_bolt_tip", name)));
      }
      y += ((PALETTE.length + COLS - 1) / COLS) * (CARD_H + 3) + 6;
    } else {
      String[][] rows = {
          {"trail:twin", "trail:single", "trail:storm", "trail:off"},
          {"tlen:short", "tlen:normal", "tlen:long"},
          {"ghosts:on", "ghosts:off"}};
      // Holds the current choice for each row, in the same order as rows. A trail length of 5
      // reads as short, 16 as long, and any other value as normal.
      String[] now = {"trail:" + d.trailStyle(), "tlen:" + switch (d.trailLength()) { case 5 -> "short"; case 16 -> "long"; default -> "normal"; }, d.ghosts() ? "ghosts:on" : "ghosts:off"};
      String[] heads = {"speed_trail_style", "speed_trail_length", "speed_ghosts"};
      for (int r = 0; r < rows.length; r++) {
        g.text(font, Component.translatable("wardrobe.fentevo." + heads[r]), x0, y, 0xFFFFFFFF, true);
        y += 11;
        for (int i = 0; i < rows[r].length; i++) {
          String arg = rows[r][i];
          // The key swaps ':' for '_', so "tlen:short" uses "wardrobe.fentevo.tlen_short"
          // and "wardrobe.fentevo.tlen_short_tip". Four options wrap onto a second row.
          cards.add(new Card(x0 + (i % COLS) * 80, y + (i / COLS) * (CARD_H + 3), arg,
              Component.translatable("wardrobe.fentevo." + arg.replace(':', '_')), bolt, arg.equals(now[r]), false,
              Component.translatable("wardrobe.fentevo." + arg.replace(':', '_') + "_tip")));
        }
        // Four trail styles need (4+2)/3 = 2 rows, which is 2*19+6 = 44 px.
        y += ((rows[r].length + COLS - 1) / COLS) * (CARD_H + 3) + 6;
      }
    }

    Card hovered = null;
    for (Card c : cards) {
      // This is the same half-open test that mouseClicked uses. If cards overlapped, the last one
      // drawn would win the hover.
      boolean hot = mouseX >= c.x && mouseX < c.x + CARD_W && mouseY >= c.y && mouseY < c.y + CARD_H;
      if (hot) hovered = c;
      int col = 0xFF000000 | c.rgb;
      // A selected card keeps its own fill even while hovered.
      int fill = c.selected ? ARGB.multiplyAlpha(col, 0.4f) : hot ? ARGB.multiplyAlpha(col, 0.22f) : 0xC0101010;
      g.fillGradient(c.x, c.y, c.x + CARD_W, c.y + CARD_H, fill, ARGB.multiplyAlpha(fill, 0.6f));
      g.outline(c.x, c.y, CARD_W, CARD_H, c.selected ? ARGB.srgbLerp(0.3f + 0.3f * LanternUi.pulse(), col, 0xFFFFFFFF) : ARGB.multiplyAlpha(col, 0.6f));
      int tx = c.x + 4;
      // Colour cards get a 10 px swatch, and their text starts further right to clear it.
      if (c.bolt) { g.fill(c.x + 3, c.y + 3, c.x + 13, c.y + CARD_H - 3, col); tx = c.x + 16; }
      String name = c.name.getString();
      int maxW = c.x + CARD_W - 3 - tx;
      // Names too wide are cut so that the name plus "…" fits in the space left on the card.
      if (font.width(name) > maxW) name = font.plainSubstrByWidth(name, maxW - font.width("…")) + "…";
      g.text(font, name, tx, c.y + 4, 0xFFFFFFFF, true);
    }
    // The hand-drawn cards aren't widgets, so they set their own tooltip.
    if (hovered != null) g.setTooltipForNextFrame(font, hovered.tip, mouseX, mouseY);

    // The hint shows only on the suits tab, and only when the player owns exactly one legacy. It
    // wraps at 228 px.
    if (owned.size() == 1 && tab == 0) {
      for (FormattedCharSequence line : font.split(Component.translatable("wardrobe.fentevo.speed_more"), 228)) {
        g.text(font, line, x0, y, 0xFF9A9A9A, true);
        y += 10;
      }
    }
  }

  @Override
  public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
    for (Card c : cards) {
      if (event.x() >= c.x && event.x() < c.x + CARD_W && event.y() >= c.y && event.y() < c.y + CARD_H) {
        // Clicking the card that is already chosen takes the click but sends nothing.
        if (!c.selected) ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.LOOK, c.arg));
        return true;
      }
    }
    // Clicks that miss every card go to the buttons.
    return super.mouseClicked(event, doubleClick);
  }

  @Override
  public boolean isPauseScreen() {
    // The game keeps running while the wardrobe is open.
    return false;
  }
}
