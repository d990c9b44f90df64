/*
 * Holds the fixed chat lines for the about and syntax replies. about1 reads the plugin version
 * through Main.plugin when the class first loads, so the class must not be touched before onEnable
 * sets that field.
 */
package network.nebula.electronicwizard.vanisher;

import org.bukkit.ChatColor;

public class Strings {
    public static String about1 = ChatColor.GRAY + "Running Vanisher v" + ChatColor.YELLOW + Main.plugin.getDescription().getVersion();
    public static String about2 = ChatColor.YELLOW + "Vanisher was developed by " + ChatColor.GREEN + "PixelTinker";
    public static String syntax1 = ChatColor.GOLD + "/vanisher <enable/disable>" + ChatColor.YELLOW + " - Toggle player visibility";
    public static String syntax2 = ChatColor.GOLD + "/vanisher about" + ChatColor.YELLOW + " - Display plugin information";
}
