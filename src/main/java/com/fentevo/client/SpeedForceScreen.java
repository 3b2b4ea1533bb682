/*
 * Draws the player's speed data as a centred panel with three views (skill tree, legacy cards and
 * timeline) and turns clicks into SpeedActionPayload messages for the server. The screen never
 * edits SpeedData itself: data() reads it fresh on every call, and animations() spots changes by
 * comparing each frame with the previous one. init fixes the panel origin and buttons.
 * extractBackground draws the frame, then extractRenderState draws the header, the chosen view and
 * the flashes. Click hit-tests in mouseClicked repeat the drawing geometry (nodeX/nodeY,
 * cardX/cardY and the 66/15 timeline rows), so any layout change has to be made in both places.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.speed.Legacy;
import com.fentevo.speed.SpeedActionPayload;
import com.fentevo.speed.SpeedData;
import com.fentevo.speed.SpeedRanks;
import com.fentevo.speed.SpeedSkill;
import com.fentevo.speed.Speedster;
import com.fentevo.speed.TimelinePayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.ARGB;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Util;

import org.joml.Matrix3x2fStack;

/** The Speed Force menu: the skill tree, the legacy picker and the timeline, dressed in lightning. Clicking an
 *  available skill unlocks it; clicking an earned legacy switches to it. */
public class SpeedForceScreen extends Screen
{
   /**
    * Panel size, skill-node square size, grid spacing and tree origin. A skill at gx=2, gy=1 lands
    * at left+26+88 = left+114 and top+64+29 = top+93.
    */
   private static final int W = 380, H = 250, NODE = 22, CELL_W = 44, CELL_H = 29, TREE_X = 26, TREE_Y = 64;

   /** Each branch's caption: {first column, last column, row}, centred between the two columns. */
   private static final double[][] LABELS = {{0, 1, -0.62}, {2, 3, -0.62}, {4, 5, -0.62}, {6, 7, -0.62}, {1.5, 3.5, 2.98}};

   /**
    * Panel corner, set in init; every drawn coordinate and hit-test is relative to it.
    */
   private int left, top;
   /**
    * Chooses the legacy cards over the tree; timelineTab, when true, overrides both.
    */
   private boolean legacies;
   /** Whether the timeline tab is shown instead of the tree or the legacies. */
   private boolean timelineTab;
   /**
    * Static, so the picked timeline moment survives closing and reopening the screen; -1 means
    * none and is compared against each entry's t().
    */
   private static long chosen = -1;
   /**
    * First visible timeline row. Scrolling may push it past the end, and drawTimeline clamps it
    * back on the next frame.
    */
   private int scrollRow;
   /**
    * Open time in milliseconds, the zero point of the intro animation.
    */
   private final long opened = Util.getMillis();
   /**
    * The previous frame's skill levels, null until the first frame so that opening the screen
    * fires no burst.
    */
   private Map<String, Integer> lastSkills;
   private String lastLegacy;
   /**
    * The skill being flashed, or null for the whole-panel legacy flare; flashAt starts at 0, so no
    * flash shows until something changes.
    */
   private SpeedSkill flashSkill;
   private long flashAt;

   /**
    * Opens on the skill tree.
    */
   public SpeedForceScreen()
   {
      this(false);
   }

   /** Opens straight on the timeline tab and asks for the timeline. */
   public static SpeedForceScreen onTimeline()
   {
      // The timeline request goes out at once, as it does from the timeline button; until entries
      // arrive the tab shows the empty message.
      SpeedForceScreen s = new SpeedForceScreen(false);
      s.timelineTab = true;
      ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.TIMELINE, ""));

      return s;
   }

   /**
    * The flag picks the legacy cards instead of the tree as the starting view.
    */
   public SpeedForceScreen(boolean legacies)
   {
      super(Component.translatable("screen.fentevo.speed_force"));

      this.legacies = legacies;
   }

   @Override
   protected void init()
   {
      // Centres the 380×250 panel; a 854×480 window gives left 237, top 115.
      left = (width - W) / 2;
      top = (height - H) / 2;

      // The label is left empty here because extractRenderState sets it every frame from the
      // legacies flag; leaving the timeline makes the toggle land on tree or legacies.
      tabButton = addRenderableWidget(new LanternUi.Button(left + 10, top + H - 24, 90, 18, Component.empty(), b ->
      {
         legacies = !legacies;
         timelineTab = false;
      }));
      // A fresh timeline is requested each time the tab is switched on, not when it is switched
      // off.
      timeButton = addRenderableWidget(new LanternUi.Button(left + 106, top + H - 24, 90, 18, Component.translatable("screen.fentevo.speed_timeline"), b ->
      {
         timelineTab = !timelineTab;

         if (timelineTab)
            ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.TIMELINE, ""));
      }));
      // Passes this screen to the wardrobe screen.
      suitButton = addRenderableWidget(new LanternUi.Button(left + W - 100, top + H - 24, 90, 18, Component.translatable("screen.fentevo.speed_wardrobe"), b -> minecraft.gui.setScreen(new SpeedWardrobeScreen(this))));
   }

   /**
    * Kept so the render pass can recolour them, hide the timeline button and relabel the tab
    * button each frame.
    */
   private LanternUi.Button tabButton, suitButton, timeButton;

   /**
    * Looked up on every call, so drawing and clicks always use the player's current data.
    */
   private SpeedData data()
   {
      return Speedster.data(minecraft.player);
   }

   private int nodeX(SpeedSkill s)
   {
      // Grid coordinates may be fractional; rounding keeps nodes on whole pixels.
      return left + TREE_X + (int) Math.round(s.gx * CELL_W);
   }

   private int nodeY(SpeedSkill s)
   {
      return top + TREE_Y + (int) Math.round(s.gy * CELL_H);
   }

   /** 0..1 - progress of the opening animation over 380 ms. */
   private float intro()
   {
      // Clamped at 1. For example, 190 ms after opening it returns 0.5.
      return Math.min(1F, (Util.getMillis() - opened) / 380F);
   }

   @Override
   public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick)
   {
      int rgb = data().lightning();
      float in = intro();

      // The tunnel takes the intro progress; the panel, its header divider at top+44 and its
      // footer divider at top+220 do not animate.
      SpeedUi.tunnel(graphics, width, height, rgb, in);
      SpeedUi.panel(graphics, left, top, W, H, rgb);
      SpeedUi.divider(graphics, left + 8, top + 44, W - 16, rgb);
      SpeedUi.divider(graphics, left + 8, top + H - 30, W - 16, rgb);
   }

   @Override
   public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick)
   {
      super.extractRenderState(graphics, mouseX, mouseY, partialTick);

      SpeedData d = data();
      // The lightning colour comes without alpha, so it is forced opaque for outlines and text.
      int rgb = d.lightning(), c = 0xFF000000 | rgb;

      // Buttons follow the current legacy's colour, so a legacy switch recolours them on the next
      // frame.
      tabButton.accent = timeButton.accent = suitButton.accent = c;
      timeButton.visible = d.has(SpeedSkill.REWIND); // the timeline needs Rewind
      tabButton.setMessage(Component.translatable(legacies ? "screen.fentevo.speed_powers" : "screen.fentevo.speed_legacies"));

      graphics.text(font, title, left + 12, top + 9, 0xFFFFFFFF, true);

      // Squeezed into 184 px so a long rank-and-legacy line cannot run into the level bars on the
      // right.
      fit(graphics, Component.translatable("screen.fentevo.speed_legacy", SpeedRanks.title(d), Component.translatable("legacy.fentevo." + d.legacy())), left + 12, top + 21, 184, c, true);

      // The bar column starts at left+204 and ends at left+368, 12 px in from the panel's right
      // edge.
      int barX = left + W - 176, barW = 164;

      graphics.text(font, Component.translatable("screen.fentevo.level", d.level()), barX, top + 7, 0xFFFFFFFF, true);

      Component pts = Component.translatable("screen.fentevo.points", d.points());
      // Right-aligned to the bar's end; gold when points remain to spend, grey at zero.
      graphics.text(font, pts, barX + barW - font.width(pts), top + 7, d.points() > 0 ? 0xFFFFD21F : 0xFF8A8A8A, true);
      // Full from level 30 up; below that it is xp over the next level's need, so 150 of 300 fills
      // half.
      LanternUi.bar(graphics, barX, top + 18, barW, 4, d.level() >= 30 ? 1F : d.xp() / (float) SpeedData.xpToNext(d.level()), c);
      // Charge runs on a 0..1000 scale; the label below uses integer division, so 735 reads as 73.
      LanternUi.bar(graphics, barX, top + 26, barW, 3, d.charge() / 1000F, 0xFFFFFFFF);
      graphics.text(font, Component.translatable("screen.fentevo.speed_charge", d.charge() * 100 / 1000), left + 12, top + 32, 0xFFBDBDBD, false);

      // Same order of precedence as mouseClicked: timeline, then legacies, then tree.
      if (timelineTab) drawTimeline(graphics, d, mouseX, mouseY);
      else if (legacies) drawLegacies(graphics, d, mouseX, mouseY);
      else drawTree(graphics, d, mouseX, mouseY);

      // Called last so the flashes draw over the active view.
      animations(graphics, d);
   }

   /** The opening flash, and a burst whenever a skill level or the legacy changes, whether the click or the
    *  server moved it. */
   private void animations(GuiGraphicsExtractor graphics, SpeedData d)
   {
      int rgb = d.lightning();
      long now = Util.getMillis();
      float in = intro();

      if (in < 1F)
      {
         // k reaches 1 at in = 0.4, so the intro bolt drops to its full length in about 150 ms.
         float k = Math.min(1F, in * 2.5F);

         // The bolt shows only during the first 45% (about 171 ms), while the white veil fades
         // over the full 380 ms with alpha 0.75·(1−in)², or 0.1875 at halfway.
         if (in < 0.45F)
            SpeedUi.bolt(graphics, left + 235.6F, 0, left + W / 2F, top + 125F * k, rgb, SpeedUi.flicker(), 9F, 1F);

         graphics.fill(left, top, left + W, top + H, ARGB.color(0.75F * (1F - in) * (1F - in), 0xFFFFFF));
      }

      // Any skill higher than last frame restarts the flash. If several rise in one frame, each
      // plays the sound and the last in enum order is the one flashed.
      if (lastSkills != null)
         for (SpeedSkill s : SpeedSkill.values())
            if (d.skill(s) > lastSkills.getOrDefault(s.id, 0))
            {
               flashSkill = s;
               flashAt = now;
               minecraft.player.playSound(SoundEvents.TRIDENT_THUNDER.value(), 0.35F, 1.7F);
            }

      // Snapshot taken only after the comparison, so the next frame compares against this one.
      lastSkills = d.skills();

      // A legacy change clears flashSkill, which sends the flash to the whole-panel flare branch
      // below.
      if (lastLegacy != null && !lastLegacy.equals(d.legacy()))
      {
         flashAt = now;
         flashSkill = null;
         minecraft.player.playSound(SoundEvents.TRIDENT_THUNDER.value(), 0.4F, 1.3F);
      }

      lastLegacy = d.legacy();

      // Flashes last 500 ms; t runs from 0 to 1 over that time.
      float t = (now - flashAt) / 500F;

      // Skill flashes draw only on the tree, but their clock keeps running, so switching tabs
      // mid-flash simply hides the rest.
      if (t < 1F && flashSkill != null && !legacies && !timelineTab)
      {
         int x = nodeX(flashSkill) + NODE / 2, y = nodeY(flashSkill) + NODE / 2;

         // A bolt strikes down from the header onto the new skill.
         SpeedUi.bolt(graphics, x - 40, top + 46, x, y, rgb, SpeedUi.flicker() + 5L, 6F, 1F - t);

         // Three rings step out 3 px per side; at t=0 their alphas are 0.5, 0.25 and about 0.17.
         for (int r = 1; r <= 3; r++)
            graphics.outline(x - NODE / 2 - r * 3, y - NODE / 2 - r * 3, NODE + r * 6, NODE + r * 6, ARGB.color((1F - t) * (0.5F / r), 0xFFFFFF));

         graphics.fill(x - NODE / 2, y - NODE / 2, x + NODE / 2, y + NODE / 2, ARGB.color(0.7F * (1F - t), 0xFFFFFF));
      }
      else if (t < 1F && flashSkill == null)
         graphics.fill(left, top, left + W, top + H, ARGB.color(0.35F * (1F - t), rgb));    // the legacy-change flare
   }

   /**
    * Draws branch captions, then prerequisite links, then nodes, so nodes sit on top of their
    * links and the tooltip is set last.
    */
   private void drawTree(GuiGraphicsExtractor graphics, SpeedData d, int mouseX, int mouseY)
   {
      int rgb = d.lightning(), c = 0xFF000000 | rgb;
      long f = SpeedUi.flicker();

      for (SpeedSkill.Branch branch : SpeedSkill.Branch.values())
      {
         // LABELS is indexed by Branch ordinal, so it needs one row per branch in declaration
         // order. Row {1.5, 3.5, 2.98} spans left+92 to left+202 at top+150.
         double[] l = LABELS[branch.ordinal()];
         int x0 = left + TREE_X + (int) (l[0] * CELL_W), x1 = left + TREE_X + (int) (l[1] * CELL_W) + NODE, y = top + TREE_Y + (int) (l[2] * CELL_H);

         Component text = Component.translatable("branch.fentevo.speed_" + branch.name().toLowerCase(Locale.ROOT));
         // Half the caption width plus 4 px leaves the gap that the two rule lines stop at on
         // either side.
         int mid = (x0 + x1) / 2, tw = font.width(text) / 2 + 4;

         graphics.centeredText(font, text, mid, y, ARGB.srgbLerp(0.3F, c, 0xFFFFFFFF));
         SpeedUi.line(graphics, x0, y + 4, mid - tw, y + 4, ARGB.multiplyAlpha(c, 0.45F), 1);
         SpeedUi.line(graphics, mid + tw, y + 4, x1, y + 4, ARGB.multiplyAlpha(c, 0.45F), 1);
      }

      // Links to prerequisites: a bolt once the skill is owned, a plain line before.
      for (SpeedSkill s : SpeedSkill.values())
         for (SpeedSkill p : s.parents)
         {
            float x0 = nodeX(p) + NODE / 2F, y0 = nodeY(p) + NODE / 2F, x1 = nodeX(s) + NODE / 2F, y1 = nodeY(s) + NODE / 2F;

            // Owned skills get an animated bolt seeded by ordinal×17, so links flicker out of
            // step. Otherwise the line is mid-grey when the parent is owned and near-black when it
            // is not.
            if (d.has(s))
               SpeedUi.bolt(graphics, x0, y0, x1, y1, rgb, f + s.ordinal() * 17L, 2.2F, 0.9F);
            else
               SpeedUi.line(graphics, x0, y0, x1, y1, d.has(p) ? 0xFF5A5A5A : 0xFF262626, 1);
         }

      SpeedSkill hovered = null;

      for (SpeedSkill s : SpeedSkill.values())
      {
         int x = nodeX(s), y = nodeY(s);
         int level = d.skill(s);
         SpeedData.Status status = d.status(s);
         // Only AVAILABLE skills get the glow and the white outline, and only they send an unlock
         // when clicked.
         boolean open = status == SpeedData.Status.AVAILABLE;

         if (open)
            for (int r = 4; r >= 1; r--)
               graphics.outline(x - r, y - r, NODE + r * 2, NODE + r * 2, ARGB.multiplyAlpha(c, 0.10F * (5 - r) * (0.6F + 0.4F * LanternUi.pulse()))); // breathing, so the buyable is findable

         // Owned nodes get a warmer fill, and their outline takes the legacy colour.
         graphics.fill(x, y, x + NODE, y + NODE, level > 0 ? 0xF0201408 : 0xF00A0604);
         graphics.outline(x, y, NODE, NODE, level > 0 ? c : open ? 0xFFFFFFFF : 0xFF3A3A3A);

         int tint = level > 0 ? ARGB.srgbLerp(0.3F, c, 0xFFFFFFFF) : open ? c : 0xFF505050;
         // The icon texture path is built from the skill id, and the icon is tinted to match the
         // node's state.
         graphics.blit(RenderPipelines.GUI_TEXTURED, FenteVo.id("textures/gui/technique/" + s.id + ".png"), x + 3, y + 3, 0, 0, 16, 16, 64, 64, 64, 64, tint);

         // Rank pips along the base (only on skills with several levels): filled = bought.
         for (int i = 0; i < s.maxLevel && s.maxLevel > 1; i++)
         {
            // Pips are 4 px wide at a 6 px pitch, centred on the node. For maxLevel 3 they start
            // at x+3, x+9 and x+15.
            int px = x + NODE / 2 - s.maxLevel * 3 + i * 6 + 1;
            graphics.fill(px, y + NODE + 1, px + 4, y + NODE + 3, i < level ? c : 0xFF2A2A2A);
         }

         // Same bounds as the click test in mouseClicked.
         if (mouseX >= x && mouseX < x + NODE && mouseY >= y && mouseY < y + NODE)
            hovered = s;
      }

      if (hovered != null)
      {
         int x = nodeX(hovered), y = nodeY(hovered);
         // Two bolts, drawn in opposite directions, frame the top and bottom edges of the hovered
         // node.
         SpeedUi.bolt(graphics, x - 2, y - 2, x + NODE + 2, y - 2, rgb, f + 41L, 1.5F, 0.9F);
         SpeedUi.bolt(graphics, x + NODE + 2, y + NODE + 2, x - 2, y + NODE + 2, rgb, f + 43L, 1.5F, 0.9F);

         graphics.setTooltipForNextFrame(font, wrap(tooltip(hovered, d)), mouseX, mouseY);
      }
   }

   /**
    * Builds the name in the legacy colour, a grey description, the level for multi-level skills,
    * and one status line per case.
    */
   private List<Component> tooltip(SpeedSkill s, SpeedData d)
   {
      List<Component> lines = new ArrayList<>();
      lines.add(Component.translatable("technique.fentevo." + s.id).withColor(d.lightning()));
      lines.add(Component.translatable("technique.fentevo." + s.id + ".desc").withStyle(ChatFormatting.GRAY));

      if (s.maxLevel > 1)
         lines.add(Component.translatable("screen.fentevo.skill_level", d.skill(s), s.maxLevel).withStyle(ChatFormatting.DARK_AQUA));

      switch (d.status(s))
      {
         case OWNED_MAX -> lines.add(Component.translatable("screen.fentevo.owned").withStyle(ChatFormatting.GREEN));
         case AVAILABLE -> lines.add(Component.translatable("screen.fentevo.click_to_unlock", s.cost).withStyle(ChatFormatting.YELLOW));
         case NO_POINTS -> lines.add(Component.translatable("screen.fentevo.need_points", s.cost).withStyle(ChatFormatting.RED));
         case LOCKED_LEVEL -> lines.add(Component.translatable("screen.fentevo.need_level", s.requiredLevel).withStyle(ChatFormatting.RED));
         // Lists each missing parent on its own line, so a skill with two unowned parents shows
         // two requirements.
         case LOCKED_PARENT -> s.parents.stream().filter(p -> !d.has(p)).forEach(p -> lines.add(Component.translatable("screen.fentevo.need_skill", Component.translatable("technique.fentevo." + p.id)).withStyle(ChatFormatting.RED)));
      }

      return lines;
   }

   /**
    * Each component is split at 220 px, so long descriptions become several tooltip rows.
    */
   private List<FormattedCharSequence> wrap(List<Component> lines)
   {
      List<FormattedCharSequence> out = new ArrayList<>();

      for (Component c : lines)
         out.addAll(font.split(c, 220));

      return out;
   }

   private int cardX(int i)
   {
      // Cards sit in four columns 90 px apart and rows 40 px apart; card 5 lands in column 1, row
      // 1, at left+102, top+92.
      return left + 12 + (i % 4) * 90;
   }

   private int cardY(int i)
   {
      return top + 52 + (i / 4) * 40;
   }

   private void drawLegacies(GuiGraphicsExtractor graphics, SpeedData d, int mouseX, int mouseY)
   {
      Legacy[] all = Legacy.values();
      Legacy hovered = null;

      for (int i = 0; i < all.length; i++)
      {
         Legacy l = all[i];
         int x = cardX(i), y = cardY(i), c = 0xFF000000 | l.lightning;
         // Mine is the current legacy; earned means it can be switched to. The two change fill
         // strength, outline and text colour.
         boolean mine = l.id.equals(d.legacy()), earned = d.unlockedLegacy(l);

         // A gradient of the legacy's own light, its name in it, and its Force beneath.
         graphics.fillGradient(x, y, x + 84, y + 34, ARGB.multiplyAlpha(c, mine ? 0.30F : earned ? 0.14F : 0.04F), 0x00);

         // The current card gets a white outline, earned cards a softened legacy-colour outline,
         // locked cards dark grey.
         graphics.outline(x, y, 84, 34, mine ? 0xFFFFFFFF : earned ? ARGB.multiplyAlpha(c, 0.8F) : 0xFF2A2A2A);

         if (mine)
         {
            SpeedUi.bolt(graphics, x, y + 33, x + 84, y + 33, l.lightning, SpeedUi.flicker() + i, 1.5F, 0.9F);
         }

         // Both the name and the Force are squeezed into the 76 px inside the card's 4 px margins.
         fit(graphics, Component.translatable("legacy.fentevo." + l.id), x + 4, y + 5, 76, earned ? c : 0xFF5A5A5A, true);
         fit(graphics, Component.translatable("force.fentevo." + l.force.id), x + 4, y + 20, 76, earned ? 0xFFBDBDBD : 0xFF444444, false);

         if (mouseX >= x && mouseX < x + 84 && mouseY >= y && mouseY < y + 34)
            hovered = l;
      }

      if (hovered != null)
      {
         List<Component> lines = new ArrayList<>();
         lines.add(Component.translatable("legacy.fentevo." + hovered.id).withColor(hovered.lightning));
         lines.add(Component.translatable("legacy.fentevo." + hovered.id + ".desc").withStyle(ChatFormatting.GRAY));
         // The last line says it is yours, invites a switch, or uses a per-legacy key that
         // explains how to earn it.
         lines.add(Component.translatable(hovered.id.equals(d.legacy()) ? "screen.fentevo.speed_yours" : d.unlockedLegacy(hovered) ? "screen.fentevo.speed_switch" : "screen.fentevo.legacy_how." + hovered.id).withStyle(ChatFormatting.YELLOW));

         graphics.setTooltipForNextFrame(font, wrap(lines), mouseX, mouseY);
      }
   }

   /**
    * Draws the hint, then up to ten rows of 15 px from top+66 with a rule down the left, then a
    * range footer when the list is longer.
    */
   private void drawTimeline(GuiGraphicsExtractor graphics, SpeedData d, int mouseX, int mouseY)
   {
      int rgb = d.lightning(), c = 0xFF000000 | rgb;

      graphics.centeredText(font, Component.translatable(chosen >= 0 ? "screen.fentevo.timeline_chosen" : "screen.fentevo.timeline_hint"), left + W / 2, top + 52, chosen >= 0 ? c : 0xFFBDBDBD);

      // Returns before the clamp, so scrollRow is left as is while the list is empty.
      if (timeline.isEmpty())
      {
         graphics.centeredText(font, Component.translatable("screen.fentevo.timeline_empty"), left + W / 2, top + 110, 0xFF8A8A8A);

         return;
      }

      final int ROWS = 10, ROW_H = 15;
      // Keeps the last page full: with 25 entries, scrollRow can go no higher than 15.
      scrollRow = Math.clamp(scrollRow, 0, Math.max(0, timeline.size() - ROWS));

      int x0 = left + 12, x1 = left + W - 12;
      SpeedUi.line(graphics, x0 + 4, top + 66, x0 + 4, top + 66 + ROWS * ROW_H, ARGB.multiplyAlpha(c, 0.6F), 1);

      for (int i = 0; i < ROWS && scrollRow + i < timeline.size(); i++)
      {
         TimelinePayload.Entry e = timeline.get(scrollRow + i);
         int y = top + 66 + i * ROW_H;
         // A row is picked when its timestamp equals the static chosen value; hot means the cursor
         // is inside the row.
         boolean pick = e.t() == chosen, hot = mouseX >= x0 && mouseX < x1 && mouseY >= y && mouseY < y + ROW_H;

         if (pick || hot)
            graphics.fill(x0, y, x1, y + ROW_H - 1, ARGB.multiplyAlpha(c, pick ? 0.28F : 0.12F));

         graphics.fill(x0 + 2, y + 5, x0 + 7, y + 10, pick ? 0xFFFFFFFF : c);

         // The moment as a sentence, then where, then how long ago.
         Component who = e.who().equals("@you") ? Component.translatable("screen.fentevo.timeline_you") : e.who().isEmpty() ? Component.empty() : Component.literal(e.who());
         // "dawn" entries take x as their argument and show no coordinates. Entries by "@you" use
         // the ".you" variant of the message key.
         Component what = e.key().equals("dawn") ? Component.translatable("screen.fentevo.moment.dawn", e.x()) : Component.translatable("screen.fentevo.moment." + e.key() + (e.who().equals("@you") ? ".you" : ""), who);
         fit(graphics, what, x0 + 12, y + 3, 186, pick ? 0xFFFFFFFF : 0xFFE6E6E6, false);

         if (!e.key().equals("dawn"))
         {
            Component where = Component.literal(e.x() + ", " + e.z());
            graphics.text(font, where, x0 + 204, y + 3, 0xFF8A8A8A, false);
         }

         Component ago = agoText(e.ago());
         graphics.text(font, ago, x1 - 4 - font.width(ago), y + 3, 0xFFBDBDBD, false);

         if (hot && !e.key().equals("dawn"))
            graphics.setTooltipForNextFrame(font, Component.translatable("screen.fentevo.timeline_where", e.x(), e.y(), e.z()), mouseX, mouseY);
      }

      // With 25 entries and scrollRow 15, the footer shows 16, 25 and 25.
      if (timeline.size() > ROWS)
         graphics.centeredText(font, Component.translatable("screen.fentevo.timeline_more", scrollRow + 1, Math.min(timeline.size(), scrollRow + ROWS), timeline.size()), left + W / 2, top + 66 + ROWS * ROW_H + 2, 0xFF8A8A8A);
   }

   private static Component agoText(long ticks)
   {
      // At 20 ticks per second, 90000 ticks become 4500 s, 75 min and 1 h, shown as the hours form
      // with 1 and 15.
      long s = ticks / 20, m = s / 60, h = m / 60, days = h / 24;

      if (days > 0) return Component.translatable("screen.fentevo.ago_days", days);
      if (h > 0) return Component.translatable("screen.fentevo.ago_hours", h, m % 60);
      if (m > 0) return Component.translatable("screen.fentevo.ago_minutes", m);

      return Component.translatable("screen.fentevo.ago_seconds", s);
   }

   /** The moments listed on the timeline tab. */
   static java.util.List<TimelinePayload.Entry> timeline = java.util.List.of();

   @Override
   public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY)
   {
      if (timelineTab)
      {
         // One row per scroll step, whatever the scroll size. Only the lower bound is applied
         // here; drawTimeline clamps the upper one.
         scrollRow = Math.max(0, scrollRow - (int) Math.signum(scrollY));

         return true;
      }

      return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
   }

   /** A left-aligned label that squeezes itself into {@code w} pixels rather than running out of its box. */
   private void fit(GuiGraphicsExtractor graphics, Component text, int x, int y, int w, int color, boolean shadow)
   {
      // k scales the text to the box width and never enlarges it. A 230 px label in 184 px gets k
      // = 0.8 and drops 0.8 px, so it stays roughly centred on its line.
      float k = Math.min(1F, w / (float) Math.max(1, font.width(text)));
      Matrix3x2fStack pose = graphics.pose();
      // Push and pop keep the scale from leaking into later drawing.
      pose.pushMatrix();
      pose.translate(x, y + (1F - k) * 4F);
      pose.scale(k, k);
      graphics.text(font, text, 0, 0, color, shadow);
      pose.popMatrix();
   }

   @Override
   public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
   {
      SpeedData d = data();

      // Tabs are checked in the same order as they are drawn.
      if (timelineTab)
      {
         // Uses the same 66 px offset, 15 px rows and 10-row limit as drawTimeline, so the two
         // must change together. Flooring makes clicks above the list negative and rejected.
         int row = (int) Math.floor((event.y() - (top + 66)) / 15D);

         if (event.x() >= left + 12 && event.x() < left + W - 12 && row >= 0 && row < 10 && scrollRow + row < timeline.size())
         {
            TimelinePayload.Entry e = timeline.get(scrollRow + row);
            // Clicking the chosen moment again clears it, and the server is then sent "-1".
            chosen = chosen == e.t() ? -1 : e.t();
            ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.DESTINATION, Long.toString(chosen)));
            click();

            return true;
         }
      }
      else if (legacies)
      {
         Legacy[] all = Legacy.values();

         for (int i = 0; i < all.length; i++)
            if (event.x() >= cardX(i) && event.x() < cardX(i) + 84 && event.y() >= cardY(i) && event.y() < cardY(i) + 34)
            {
               // Only an earned legacy other than the current one sends a request. The panel
               // changes later, when animations sees the new legacy in the data.
               if (d.unlockedLegacy(all[i]) && !all[i].id.equals(d.legacy()))
                  ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.LEGACY, all[i].id));
               else
                  click();   // a locked or current card only clicks; its tooltip says the rest
               return true;
            }
      }
      else
         for (SpeedSkill s : SpeedSkill.values())
         {
            int x = nodeX(s), y = nodeY(s);

            if (event.x() >= x && event.x() < x + NODE && event.y() >= y && event.y() < y + NODE)
            {
               // The unlock is only requested here. The new level shows up, with its flash, when
               // the data changes.
               if (d.status(s) == SpeedData.Status.AVAILABLE)
                  ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.UNLOCK, s.id));
               else
                  click();   // locked/owned cells still click - the tooltip is the answer

               return true;
            }
         }

      // Clicks outside any node, card or row fall through to the buttons.
      return super.mouseClicked(event, doubleClick);
   }

   private void click()
   {
      minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 0.6F, 0.4F));
   }

   /**
    * Keeps the game running while the screen is open.
    */
   @Override
   public boolean isPauseScreen()
   {
      return false;
   }
}
