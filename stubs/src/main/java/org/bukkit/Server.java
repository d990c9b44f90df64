// Stand-in for the CraftBukkit 1.8.3 server: loads plugins/*.jar, runs 20 ticks a second and
// takes the players' actions from its console (the README lists its lines).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Turns each console line into a direct call or a fired event on the calling thread; for drop and
 * click, the server itself moves the item unless a handler cancelled the event. Commands are
 * looked up by lowercase label and passed to the plugin with no command permission check, and
 * their boolean result is ignored, where Bukkit would send the usage text on false. stop only
 * calls onDisable, and plugins, commands and players all stay. A second load therefore adds a new
 * plugin whose commands replace the old ones, while the same players stay online.
 */
public class Server {
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<String, CommandExecutor> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server() {
        Bukkit.server = this;
        new File("plugins").mkdir();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        Server server = new Server();
        for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        // Standard input is read on its own thread, so the plugins run on this one alone
        BlockingQueue<String> console = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(console::add);
            console.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            try {
                for (String line = console.poll(); line != null; line = console.poll()) {
                    if (line.trim().equals("stop")) {
                        server.stop();
                        return;
                    }
                    server.dispatch(line);
                }
                server.scheduler.tick();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    // Reads plugin.yml from the loader, makes the main class, registers its commands and
    // permission defaults, then enables it
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
        plugin.init(description);
        for (String command : description.getCommands().keySet()) {
            commands.put(command.toLowerCase(), plugin);
        }
        description.getPermissions().forEach((name, settings) -> {
            if (Boolean.TRUE.equals(settings.get("default"))) {
                defaultPermissions.add(name);
            }
        });
        plugins.add(plugin);
        plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
        }
    }

    // One console line: join, op, hold, use, drop or click, or NAME /COMMAND ARGS...
    public void dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        boolean typed = words.length > 1 && words[1].startsWith("/");
        if (words[0].equals("join") && words.length == 2) {
            CraftPlayer player = new CraftPlayer(words[1]);
            players.put(words[1], player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
            return;
        }
        CraftPlayer player = words.length > 1 ? players.get(words[typed ? 0 : 1]) : null;
        if (player == null) {
            System.out.println("Unknown player or console line: " + line);
            return;
        }
        PlayerInventory inventory = player.getInventory();
        if (typed) {
            String label = words[1].substring(1);
            CommandExecutor executor = commands.get(label.toLowerCase());
            if (executor == null) {
                player.sendMessage("Unknown command");
            } else {
                executor.onCommand(player, new Command(), label, Arrays.copyOfRange(words, 2, words.length));
            }
        } else if (words[0].equals("op")) {
            player.op = true;
        } else if (words[0].equals("hold")) {
            inventory.setHeldItemSlot(Integer.parseInt(words[2]));
        } else if (words[0].equals("use")) {
            pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
        } else if (words[0].equals("drop")) {
            ItemStack held = inventory.getItemInHand();
            PlayerDropItemEvent event = new PlayerDropItemEvent(player, () -> held);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                inventory.setItemInHand(null);
            }
            System.out.println(player.getName() + (event.isCancelled() ? " could not drop " : " dropped ") + held);
        } else if (words[0].equals("click")) {
            int slot = Integer.parseInt(words[2]);
            ItemStack clicked = inventory.getItem(slot);
            InventoryClickEvent event = new InventoryClickEvent(clicked, player.cursor);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                inventory.setItem(slot, player.cursor);
                player.cursor = clicked;
            }
            System.out.println(player.getName() + (event.isCancelled() ? " could not click slot " : " clicked slot ") + slot + ", cursor: " + player.cursor);
        } else {
            System.out.println("Unknown console line: " + line);
        }
    }

    public CraftPlayer getPlayer(String name) {
        return players.get(name);
    }

    public Collection<CraftPlayer> getOnlinePlayers() {
        return players.values();
    }

    public boolean isDefaultPermission(String name) {
        return defaultPermissions.contains(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
