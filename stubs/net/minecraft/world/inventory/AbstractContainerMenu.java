// Stand-in for Minecraft's AbstractContainerMenu: only what this project calls; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

/** An open container screen's slots and the stack carried on the cursor. */
public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    /** Shift-click on slot {@code index}: returns what moved, or EMPTY when nothing did. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * Minecraft's addSlot also registers the slot in its slot-sync lists; this one only numbers
     * and stores it.
     */
    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** The 27 main inventory slots at {@code left, top}, then the hotbar 58 pixels lower. */
    protected void addStandardInventorySlots(Inventory inventory, int left, int top) {
        Container c = inventoryContainer(inventory);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(c, col + row * 9 + 9, left + col * 18, top + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(c, col, left + col * 18, top + 58));
        }
    }

    /** The player's inventory as a container. */
    protected static Container inventoryContainer(Inventory inventory) {
        // Minecraft's Inventory implements Container, so there it is always returned as is.
        if (inventory instanceof Container c) return c;
        return new Container() {
            public int getContainerSize() {
                return inventory.getContainerSize();
            }

            public ItemStack getItem(int slot) {
                return inventory.getItem(slot);
            }

            public void setItem(int slot, ItemStack stack) {
                inventory.setItem(slot, stack);
            }

            public void setChanged() {
            }
        };
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    /**
     * Empty here; Minecraft sends changed slots and the carried stack to the client.
     */
    public void broadcastChanges() {
    }

    /**
     * Moves {@code stack} into slots {@code start} (inclusive) to {@code end} (exclusive): first
     * onto matching stacks, then into empty slots that accept it. Returns whether any moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.getItem();
                if (!there.isEmpty() && ItemStack.isSameItemSameComponents(stack, there)) {
                    int max = slot.getMaxStackSize(stack);
                    int room = max - there.getCount();
                    if (room > 0) {
                        int m = Math.min(room, stack.getCount());
                        there.grow(m);
                        stack.shrink(m);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        // Minecraft stops after the first empty slot it fills; this loop keeps splitting the stack
        // into each free slot until it runs out.
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (!slot.getItem().isEmpty() || !slot.mayPlace(stack)) continue;
            int m = Math.min(slot.getMaxStackSize(stack), stack.getCount());
            slot.setByPlayer(stack.split(m));
            moved = true;
        }
        return moved;
    }
}
