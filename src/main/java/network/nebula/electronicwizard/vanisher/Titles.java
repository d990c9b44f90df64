/*
 * Shows a title and a subtitle on one player's screen by sending title packets straight to that
 * player's connection. The fade-in, stay and fade-out times in ticks go first, then each text is
 * wrapped as a JSON chat component and sent.
 */
package network.nebula.electronicwizard.vanisher;

import net.minecraft.server.v1_8_R2.IChatBaseComponent;
import net.minecraft.server.v1_8_R2.PacketPlayOutTitle;
import net.minecraft.server.v1_8_R2.PlayerConnection;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Titles {
    public static void sendTitle(Player p, Integer fadeIn, Integer stay, Integer fadeOut, String title, String subtitle) {
        PlayerConnection c = ((CraftPlayer)p).getHandle().playerConnection;
        
        PacketPlayOutTitle packetPlayOutTimes = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TIMES, null, fadeIn, stay, fadeOut);
        c.sendPacket(packetPlayOutTimes);

        // A null subtitle or title is skipped, and no packet is sent for it.
        if (subtitle != null) {
            subtitle = ChatColor.translateAlternateColorCodes('&', subtitle).replace("\\", "\\\\").replace("\"", "\\\"");
            IChatBaseComponent titleSubtitle = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + subtitle + "\"}");
            // The subtitle goes out before the title, so it is already set when the title packet
            // makes the client show both.
            PacketPlayOutTitle packetPlayOutSubTitle = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, titleSubtitle);
            c.sendPacket(packetPlayOutSubTitle);
        }

        if (title != null) {
            // Backslashes are escaped before quotes, because the other order would double the
            // backslash added for each quote; for example, a"b becomes a\"b.
            title = ChatColor.translateAlternateColorCodes('&', title).replace("\\", "\\\\").replace("\"", "\\\"");
            IChatBaseComponent titleMain = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + title + "\"}");
            PacketPlayOutTitle packetPlayOutTitle = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, titleMain);
            c.sendPacket(packetPlayOutTitle);
        }
    }
}
