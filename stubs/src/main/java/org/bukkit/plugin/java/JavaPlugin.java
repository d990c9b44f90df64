// Stand-in for Bukkit's JavaPlugin; Server.load makes it and hands it its description.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Unlike Bukkit, getLogger gives a plain Logger named after the plugin rather than a PluginLogger
 * that prefixes messages with the plugin's name.
 */
public abstract class JavaPlugin implements CommandExecutor {
    private PluginDescriptionFile description;

    public final void init(PluginDescriptionFile description) {
        this.description = description;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Logger getLogger() {
        return Logger.getLogger(description.getName());
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public File getDataFolder() {
        return new File("plugins", description.getName());
    }

    // From the plugin's own jar, or null
    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }
}
