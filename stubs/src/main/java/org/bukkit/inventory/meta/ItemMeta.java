// Stand-in for Bukkit's ItemMeta: a display name and enchantments.
package org.bukkit.inventory.meta;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * Has no equals, so two metas with the same contents are unequal, unlike Bukkit's.
 */
public class ItemMeta {
    private String displayName;
    private final Map<Enchantment, Integer> enchants = new HashMap<>();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    public void addEnchant(Enchantment ench, int level) {
        enchants.put(ench, level);
    }

    public void removeEnchant(Enchantment ench) {
        enchants.remove(ench);
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.enchants.putAll(enchants);
        return copy;
    }
}
