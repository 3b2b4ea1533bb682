package com.fentevo;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Slot 0 is the WORN slot: a standard container slot holding the player's ring,
 * followed by the player's inventory. Shift-click moves the ring in and out.
 */
public class LanternMenu extends AbstractContainerMenu {
  public static final int RING_X = 80, RING_Y = 44;
  public static final int INV_Y = 106;

  public LanternMenu(int id, Inventory inventory) {
    // Builds the menu on a blank one-slot container in place of the player's ring.
    this(id, inventory, new SimpleContainer(1));
  }

  public LanternMenu(int id, Inventory inventory, Container ring) {
    super(FenteVo.LANTERN_MENU, id);
    // The worn slot — only a power ring fits, and a Speedster can't wear one.
    addSlot(new Slot(ring, 0, RING_X, RING_Y) {
      @Override public boolean mayPlace(net.minecraft.world.item.ItemStack stack) {
        // Only a power ring fits, and never for a Speedster.
        return stack.getItem() instanceof PowerRingItem
            && !com.fentevo.speed.Speedster.is(inventory.player);
      }
      // One ring at a time.
      @Override public int getMaxStackSize() { return 1; }
      // A red ring only comes off when LanternPowers says removal is safe.
      @Override public boolean mayPickup(Player player) {
        net.minecraft.world.item.ItemStack worn = this.getItem();
        // An empty slot, or any ring that isn't red, can always be taken. A red ring comes off
        // only when redRemovalSafe allows it.
        return worn.isEmpty()
            || Corps.of(worn) != Corps.RED
            || LanternPowers.redRemovalSafe(player);
      }
    });
    addStandardInventorySlots(inventory, 8, INV_Y);
  }

  /**
   * Builds the ring container for the Lantern: it starts with a copy of the
   * player's ring attachment and writes every change back to it.
   */
  public static Container ringContainer(Player player) {
    SimpleContainer c = new SimpleContainer(1) {
      @Override public void setChanged() {
        super.setChanged();
        // Stores a copy, so the attachment never shares the stack held in the slot.
        player.setAttached(FenteVo.RING, getItem(0).copy());
      }
    };
    // Starts from a copy, so the attachment only changes through setChanged.
    c.setItem(0, player.getAttachedOrElse(FenteVo.RING, ItemStack.EMPTY).copy());
    return c;
  }

  @Override
  public ItemStack quickMoveStack(Player player, int index) {
    Slot slot = this.slots.get(index);
    if (!slot.hasItem()) return ItemStack.EMPTY;
    ItemStack stack = slot.getItem();
    ItemStack original = stack.copy();
    // Shift-clicking the ring hands it to the INVENTORY; anything else
    // shift-clicked tries to EQUIP.
    boolean moved = index == 0
        ? this.moveItemStackTo(stack, 1, this.slots.size(), true)
        : this.moveItemStackTo(stack, 0, 1, false);
    // Returning EMPTY tells the caller nothing moved, which ends its shift-click loop.
    if (!moved) return ItemStack.EMPTY;
    if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
    return original;
  }

  @Override public boolean stillValid(Player player) { return true; }
}
