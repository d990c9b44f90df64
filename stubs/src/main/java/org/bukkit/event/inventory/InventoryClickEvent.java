// Stand-in for Bukkit's InventoryClickEvent; a cancelled click moves nothing.
package org.bukkit.event.inventory;

import org.bukkit.inventory.ItemStack;

/**
 * Has no clicking player or slot, unlike Bukkit's getWhoClicked and getSlot.
 */
public class InventoryClickEvent {
    private final ItemStack current;
    private final ItemStack cursor;
    private boolean cancelled;

    public InventoryClickEvent(ItemStack current, ItemStack cursor) {
        this.current = current;
        this.cursor = cursor;
    }

    public ItemStack getCurrentItem() {
        return current;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
