// Stand-in for Bukkit's PlayerInventory: slots 0-35, of which 0-8 are the hotbar, one of them held.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] items = new ItemStack[36];
    private int held;

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public void setHeldItemSlot(int slot) {
        held = slot;
    }

    // An empty hand holds air, type 0
    public ItemStack getItemInHand() {
        return items[held] == null ? new ItemStack(0) : items[held];
    }

    public void setItemInHand(ItemStack item) {
        items[held] = item;
    }
}
