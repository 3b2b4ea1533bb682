package com.fentevo;

import com.fentevo.speed.Speedster;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Lending light: a wearer gives another player a charged ring of their own
 * corps, paid for out of their own ring's charge. The lent ring is tagged with
 * the donor's name and goes out once its charge is spent or it leaves the
 * ring slot.
 */
public final class LentLight {
  private LentLight() {}

  /** Command word for lending. */
  public static final String LEND = "lend";
  /** Half the donor's charge is lent, capped at MAX; below MIN nothing is lent. */
  static final int MIN = 100, MAX = 500;

  /** Only Green and Blue wearers of level 10 or higher may lend. */
  public static boolean canLend(Player p, Corps corps) {
    return (corps == Corps.GREEN || corps == Corps.BLUE)
        && Progression.data(p).level() >= 10;
  }

  /** A lent ring carries the donor's name. */
  public static boolean lent(ItemStack ring) {
    return !ring.isEmpty() && ring.has(FenteVo.LENT);
  }

  /** Lends to the player the giver is looking at. */
  static void lend(ServerPlayer giver, Corps corps) {
    if (!(Constructs.target(giver) instanceof EntityHitResult hit)
        || !(hit.getEntity() instanceof ServerPlayer to)) {
      giver.sendOverlayMessage(Component.translatable("message.fentevo.lend_who"));
      return;
    }
    lendTo(giver, to, corps);
  }

  /** Gives {@code to} a charged ring of the giver's corps; false if nothing was lent. */
  public static boolean lendTo(ServerPlayer giver, ServerPlayer to, Corps corps) {
    // This is checked before any charge is spent, so a target who already wears a ring costs the
    // giver nothing.
    if (!LanternPowers.ring(to).isEmpty()) {
      giver.sendOverlayMessage(Component.translatable(
          "message.fentevo.lend_has_ring", to.getName()));
      return false;
    }
    // Half the donor's charge, capped.
    int amount = Math.min(MAX, PowerRingItem.charge(LanternPowers.ring(giver)) / 2);
    // MIN is tested first, so a too-small amount never reaches spend and the giver keeps their
    // charge.
    if (amount < MIN || !LanternPowers.spend(giver, amount)) {
      RingVoice.say(giver, corps, Component.translatable("voice.fentevo.lend_low"));
      return false;
    }
    ItemStack ring = new ItemStack(FenteVo.RINGS.get(corps));
    ring.set(FenteVo.CHARGE, amount);
    ring.set(FenteVo.CONSTRUCT, "beam");
    ring.set(FenteVo.LENT, giver.getName().getString());
    if (Speedster.is(to)) Speedster.setState(to, 16, false);
    LanternPowers.saveRing(to, ring);

    // Sets the lowest state bit; fizzle clears the low four bits when a worn lent ring runs dry.
    to.setAttached(FenteVo.STATE, LanternPowers.state(to) | LanternPowers.SUIT);

    ServerLevel level = giver.level();
    level.sendParticles(corps.bigDust, to.getX(), to.getY() + 1, to.getZ(),
        60, 0.4, 0.9, 0.4, 0);
    level.playSound(null, to.blockPosition(), SoundEvents.BEACON_ACTIVATE,
        SoundSource.PLAYERS, 1f, 1.4f);
    RingVoice.say(to, corps, Component.translatable(
        "voice.fentevo.lent_to", giver.getName()));
    RingVoice.say(giver, corps, Component.translatable(
        "voice.fentevo.lent_from", to.getName(), amount * 100 / FenteVo.MAX_CHARGE));
    return true;
  }

  /** Puts out a worn lent ring that ran dry and any lent ring held outside the ring slot. */
  static void tick(ServerPlayer p) {
    ItemStack worn = LanternPowers.ring(p);
    if (lent(worn) && PowerRingItem.charge(worn) <= 0) fizzle(p, true);

    Inventory inv = p.getInventory();
    // Every lent stack outside the ring slot is deleted, and each one triggers its own fizzle.
    for (int i = 0; i < inv.getContainerSize(); i++) {
      if (lent(inv.getItem(i))) { inv.setItem(i, ItemStack.EMPTY); fizzle(p, false); }
    }
    // The cursor stack is checked too, so a lent ring held in an open menu is put out as well.
    if (lent(p.containerMenu.getCarried())) {
      p.containerMenu.setCarried(ItemStack.EMPTY);
      fizzle(p, false);
    }
  }

  /** {@code worn}: the ring in the ring slot ran dry; otherwise a lent ring was found elsewhere. */
  private static void fizzle(ServerPlayer p, boolean worn) {
    // The corps is read before the ring slot is emptied below, so the worn ring colors the
    // effects.
    Corps corps = Corps.of(LanternPowers.ring(p));
    if (worn) {
      LanternPowers.saveRing(p, ItemStack.EMPTY);
      p.setAttached(FenteVo.STATE, LanternPowers.state(p) & ~0xF);
      // Creative and spectator players keep their flight.
      if (!p.isCreative() && !p.isSpectator()) {
        p.getAbilities().mayfly = false;
        p.getAbilities().flying = false;
        p.onUpdateAbilities();
      }
    }
    ServerLevel level = p.level();
    level.sendParticles(ParticleTypes.SMOKE, p.getX(), p.getY() + 1, p.getZ(),
        40, 0.4, 0.8, 0.4, 0.02);
    level.sendParticles(corps.dust, p.getX(), p.getY() + 1, p.getZ(),
        30, 0.5, 0.9, 0.5, 0);
    level.playSound(null, p.blockPosition(), SoundEvents.BEACON_DEACTIVATE,
        SoundSource.PLAYERS, 1f, 1.2f);
    p.sendSystemMessage(Component.translatable("message.fentevo.lent_fizzle")
        .withColor(corps.argb() & 0xFFFFFF));
  }
}
