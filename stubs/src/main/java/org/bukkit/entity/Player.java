// Stand-in for Bukkit's Player: the members Vanisher calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Code that calls other Bukkit Player methods won't compile against this.
 */
public interface Player extends CommandSender {
    String getName();

    boolean canSee(Player player);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    PlayerInventory getInventory();

    ItemStack getItemInHand();

    void updateInventory();
}
