// Stand-in for Bukkit's ItemStack: a 1.8 item id, durability and meta; getItemMeta gives a copy.
package org.bukkit.inventory;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Has no equals, so stacks compare by identity, unlike Bukkit's, and setItemMeta(null) throws here
 * instead of clearing the meta.
 */
public class ItemStack {
    private final int type;
    private short durability;
    private ItemMeta meta;

    public ItemStack(int type) {
        this.type = type;
    }

    public int getTypeId() {
        return type;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public ItemMeta getItemMeta() {
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null && (meta.hasDisplayName() || meta.hasEnchants());
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        meta = getItemMeta();
        meta.addEnchant(ench, level);
    }

    public void removeEnchantment(Enchantment ench) {
        meta = getItemMeta();
        meta.removeEnchant(ench);
    }

    @Override
    public String toString() {
        return "item " + type + (meta != null && meta.hasDisplayName() ? " " + meta.getDisplayName() : "");
    }
}
