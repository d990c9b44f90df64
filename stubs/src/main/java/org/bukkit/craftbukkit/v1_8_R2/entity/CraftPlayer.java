// Stand-in for CraftBukkit's Player: prints, one line each, what this player's client would get,
// and keeps it in received.
package org.bukkit.craftbukkit.v1_8_R2.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.v1_8_R2.EntityPlayer;
import net.minecraft.server.v1_8_R2.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Hiding is only a set plus a recorded line, with no packets to a client, and updateInventory is
 * empty, where CraftBukkit resends the inventory.
 */
public class CraftPlayer implements Player {
    public final List<String> received = new ArrayList<>();
    public boolean op;
    public ItemStack cursor; //Held on the mouse in an open inventory
    private final String name;
    private final Set<Player> hidden = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));

    public CraftPlayer(String name) {
        this.name = name;
    }

    public void receive(String line) {
        received.add(line);
        System.out.println(name + " " + line);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean canSee(Player player) {
        return !hidden.contains(player);
    }

    @Override
    public void hidePlayer(Player player) {
        if (hidden.add(player)) {
            receive("hides " + player.getName());
        }
    }

    @Override
    public void showPlayer(Player player) {
        if (hidden.remove(player)) {
            receive("shows " + player.getName());
        }
    }

    // Ops have every permission, others those that plugins declare with default true
    @Override
    public boolean hasPermission(String permission) {
        return op || Bukkit.getServer().isDefaultPermission(permission);
    }

    @Override
    public void sendMessage(String message) {
        receive("chat: " + message);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    @Override
    public void updateInventory() {
    }
}
