/*
 * Sends a colored line of text to one player's action bar, the spot above the hotbar, by wrapping
 * the message in a JSON chat component and writing a chat packet straight to that player's
 * connection.
 */
package network.nebula.electronicwizard.vanisher;

import net.minecraft.server.v1_8_R2.IChatBaseComponent;
import net.minecraft.server.v1_8_R2.PacketPlayOutChat;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ActionBar {
    /**
     * Both fields are static, so each construction overwrites what every instance reads; call
     * sendActionBar right after constructing.
     */
    private static Player p; //Player to send action bar to
    private static String message; //Message to be displayed in action bar
    public ActionBar(Player p, String message) {
        ActionBar.p = p;
        ActionBar.message = message;
    }
    
    public void sendActionBar(){
        CraftPlayer cp = (CraftPlayer) p;
        IChatBaseComponent baseComponent;
        baseComponent = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + ChatColor.translateAlternateColorCodes('&', message).replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        PacketPlayOutChat packet;
        // Chat position 2 puts the text in the action bar instead of the chat window.
        packet = new PacketPlayOutChat(baseComponent, (byte)2);
        cp.getHandle().playerConnection.sendPacket(packet);
    }
}
