/*
 * Lets a player hide or show every other online player from their own view, through the /vanisher
 * command or by right-clicking a configured item, with a per-player cooldown on the item. Settings
 * are read from config.yml into static fields at enable and on reload. The join, drop and
 * inventory-click listeners hand out that item and keep it in place. A visibility map records each
 * player's choice, true meaning they see others, and a repeating task reapplies it every 40 ticks
 * so players who join later are shown or hidden too.
 */
package network.nebula.electronicwizard.vanisher;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin implements CommandExecutor, Listener {

    /**
     * Set in onEnable and cleared in onDisable; Strings reads it while its fields initialize.
     */
    public static Main plugin; //Make plugin static and accessible to other classes
    /**
     * Keyed by player name, holding the millisecond time of the last accepted item use.
     */
    public HashMap<String, Long> cooldowns = new HashMap<String, Long>(); //Cooldown storage map
    /**
     * Written by cooldown and read right after for the %timeLeft% text, so it holds the value for
     * the last player checked.
     */
    public long secondsLeft = 0; //For cooldown message formatting
    //Variables
    private HashMap<Player, Boolean> visibility = new HashMap<Player, Boolean>();
    private static String messagePrefix;
    private static String revealedMessage;
    private static String hiddenMessage;
    private static Boolean giveItemOnJoin;
    /**
     * Numeric material id, used as the join item's type and matched against the held item's type
     * id.
     */
    private static int itemID;
    private static int itemSlot;
    private static String itemName;
    /**
     * Must fit in a short, since onPlayerJoin parses it into one.
     */
    private static int itemDurability;
    private static Boolean useTitles;
    private static String titleTitle;
    private static String titleSubtitleHidden;
    private static String titleSubtitleRevealed;
    private static int cooldownDuration;
    private static String cooldownMessage;
    /**
     * True makes a joining player start with everyone else hidden.
     */
    private static Boolean enabledOnJoin;
    private static Boolean allowDrop;
    private static Boolean allowMovement;
    private static boolean useActionbar;
    private static String actionbarHidden;
    private static String actionbarRevealed;

    @Override
    public void onEnable() {
        plugin = this;
        getLogger().info("Let's get ready to hide some degenerates!");
        setupConfig(); //Set up the configuration file
        getServer().getPluginManager().registerEvents(this, this); //Register events so that event listeners work
        // The task starts with no delay and repeats every 40 ticks, about two seconds at the
        // normal 20 ticks per second, on the server's main thread.
        BukkitScheduler scheduler = Bukkit.getServer().getScheduler(); //Initialize scheduler to run recurring checks
        //If there is more than one player on the server...
        scheduler.scheduleSyncRepeatingTask(this, new Runnable() { //Run a check against all online players to make sure everybody's visilibity is correct
            @Override
            public void run() {
                // With only one player online there is nobody to hide, so the pass is skipped.
                if (Bukkit.getOnlinePlayers().size() > 1) {                    
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            checkVisibility(p);
                        }
                    
                }
            }
        }, 0L, 40L);
    }

    @Override
    public void onDisable() {
        plugin = null;
    }

    //Make sure the files needed for core plugin operation exist and has the default values
    void setupConfig() {
        try {
            if (!getDataFolder().exists()) { //If the plugin folder does not exist...
                getDataFolder().mkdir(); //...create it
            }
            // This fixed path resolves against the server's working directory, not
            // getDataFolder(); loadConfig reads the same path.
            File mainyml = new File("plugins/Vanisher/config.yml"); //Get the main config file
            if (!mainyml.exists()) { //If it doesn't exist...
                // Files.copy throws if the target already exists, which the check above rules out.
                Files.copy(getResource("config.yml"), mainyml.toPath()); //...copy the template from the jar to the path
            }
            loadConfig();
        } catch (IOException ex) {
            // A failed copy skips loadConfig, leaving the string and Boolean settings null and the
            // numbers 0.
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Rereads every setting from disk, so a reload takes effect at once; a key missing from the
     * file yields null for strings, false for booleans and 0 for numbers.
     */
    static void loadConfig(){
        File file = new File("plugins/Vanisher/config.yml"); //Get config file
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        messagePrefix = config.getString("messagePrefix");
        revealedMessage = config.getString("revealedMessage");
        hiddenMessage = config.getString("hiddenMessage");
        giveItemOnJoin = config.getBoolean("giveItemOnJoin");
        itemID = config.getInt("itemID");
        itemSlot = config.getInt("itemSlot");
        itemName = config.getString("itemName");
        itemDurability = config.getInt("itemDurability");
        useTitles = config.getBoolean("useTitles");
        titleTitle = config.getString("titleTitle");
        titleSubtitleHidden = config.getString("titleSubtitleHidden");
        titleSubtitleRevealed = config.getString("titleSubtitleRevealed");
        useActionbar = config.getBoolean("useActionbar");
        actionbarHidden = config.getString("actionbarHidden");
        actionbarRevealed = config.getString("actionbarRevealed");
        cooldownDuration = config.getInt("cooldownDuration");
        cooldownMessage = config.getString("cooldownMessage");
        enabledOnJoin = config.getBoolean("enabledOnJoin");
        allowDrop = config.getBoolean("allowDrop");
        allowMovement = config.getBoolean("allowMovement");
    }

    /**
     * Records the choice, then shows (visible true) or hides (false) each other online player from
     * p; the canSee checks skip players already in the wanted state, and p != all keeps p out of
     * its own list.
     */
    void togglePlayerVisibility(Player p, boolean visible) {
        if (visible) {
            for (Player all : Bukkit.getOnlinePlayers()) { //For all online players...
                visibility.put(p, true);
                    if (p.canSee(all) == false && p != all) {
                        p.showPlayer(all);
                    }
            }
        }
        if (!visible) {
            for (Player all : Bukkit.getOnlinePlayers()) {
                visibility.put(p, false);
                    if (p.canSee(all) == true && p != all) {
                        p.hidePlayer(all);
                    }
            }
        }
    }

    /**
     * This reapplies the stored choice and relies on the entry that onPlayerJoin makes. A player
     * without one, such as one online before a reload, gets the join default.
     */
    void checkVisibility(Player p) {
        // With enabledOnJoin true the default is false, so a player with no entry has the others
        // hidden.
        Boolean vis = visibility.getOrDefault(p, !enabledOnJoin);
        if (vis) {
            for (Player all : Bukkit.getOnlinePlayers()) {
                if (p.canSee(all) == false && p != all) {
                    p.showPlayer(all);
                }
            }
        } else if (!vis) {
            for (Player all : Bukkit.getOnlinePlayers()) {
                if (p.canSee(all) == true && p != all) {
                    p.hidePlayer(all);
                }
            }
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Only players are handled; a console sender gets no reply here.
        if (sender instanceof Player) {
            Player p = (Player) sender;
            // The typed label is compared rather than the registered command name, so only
            // vanisher, in any case, enters.
            if (commandLabel.equalsIgnoreCase("vanisher")) {
                if (p.hasPermission("vanisher.toggle")) {
                    if (args.length == 1) {
                        // disable shows the others again and enable hides them; the feedback is a
                        // title, an action bar or both, and a chat line only when neither is
                        // turned on.
                        if (args[0].equalsIgnoreCase("disable")) {
                            togglePlayerVisibility(p, true);
                            if (useTitles) {
                                sendTitle(p, false);
                            }
                            if (useActionbar) {
                                ActionBar ab = new ActionBar(p, actionbarRevealed);
                                ab.sendActionBar();
                            }
                            if (!useTitles && !useActionbar) {
                                // replaceAll takes a regex, but & is not special there, so each &
                                // becomes the section sign Bukkit uses for color codes.
                                p.sendMessage(messagePrefix.replaceAll("&", "§") + revealedMessage.replaceAll("&", "§"));
                            }
                        } else if (args[0].equalsIgnoreCase("enable")) {
                            togglePlayerVisibility(p, false);
                            if (useTitles) {
                                sendTitle(p, true);
                            }
                            if (useActionbar) {
                                ActionBar ab = new ActionBar(p, actionbarHidden);
                                ab.sendActionBar();
                            }
                            if (!useTitles && !useActionbar) {
                                p.sendMessage(messagePrefix.replaceAll("&", "§") + hiddenMessage.replaceAll("&", "§"));
                            }

                        } else if (args[0].equalsIgnoreCase("about")) {
                            p.sendMessage(messagePrefix.replaceAll("&", "§") + Strings.about1);
                            p.sendMessage(messagePrefix.replaceAll("&", "§") + Strings.about2);
                        } else if(args[0].equalsIgnoreCase("reload")){
                            // Reloading needs this second permission on top of vanisher.toggle. It
                            // only rereads the file, so after a change to itemName, items already
                            // handed out no longer match it.
                            if(p.hasPermission("vanisher.reload")){
                                loadConfig();
                                p.sendMessage(messagePrefix.replaceAll("&", "§") + ChatColor.RED + "Configuration reloaded!");
                            } else {
                                p.sendMessage(messagePrefix.replaceAll("&", "§") + ChatColor.RED + "You do not have permission to reload the configuration!");
                            }
                        } else {
                            p.sendMessage(messagePrefix.replaceAll("&", "§") + Strings.syntax1);
                            p.sendMessage(messagePrefix.replaceAll("&", "§") + Strings.syntax2);
                        }
                    } else {
                        // Any argument count other than one lands here.
                        p.sendMessage(messagePrefix.replaceAll("&", "§") + Strings.syntax1);
                        p.sendMessage(messagePrefix.replaceAll("&", "§") + Strings.syntax2);
                    }
                } else { //Otherwise, print the syntax guide
                    p.sendMessage(messagePrefix.replaceAll("&", "§") + Strings.syntax1);
                    p.sendMessage(messagePrefix.replaceAll("&", "§") + Strings.syntax2);
                }
            }
        }
        // True stops the server's usage line; the console, ignored here, still gets it
        return sender instanceof Player;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player joinedPlayer = event.getPlayer();
        if (giveItemOnJoin) {
            String joinItemname = itemName.replaceAll("&", "§");
            // Going through a String makes parseShort throw NumberFormatException for a durability
            // outside -32768 to 32767 instead of wrapping it.
            short joinItemDurability = Short.parseShort(String.valueOf(itemDurability));
            //give item to player
            PlayerInventory playerInv = joinedPlayer.getInventory();
            // The ItemStack(int) constructor takes the numeric material id from the config.
            ItemStack vanisherItem = new ItemStack(itemID);
            ItemMeta metadata = vanisherItem.getItemMeta();
            metadata.setDisplayName(joinItemname);
            vanisherItem.setDurability(joinItemDurability);
            vanisherItem.setItemMeta(metadata);
            // setItem replaces whatever was already in that slot.
            playerInv.setItem(itemSlot, vanisherItem);
            joinedPlayer.updateInventory();
        }
        // The map stores whether the player sees the others, the opposite of enabledOnJoin; the
        // repeating task applies it within 40 ticks.
        if (!enabledOnJoin) {
            visibility.put(joinedPlayer, true);
        }
        if (enabledOnJoin) {
            visibility.put(joinedPlayer, false);
        }
    }

    @EventHandler
    public void onPlayerInteraction(PlayerInteractEvent event) {
        // The enchantment marks the item as being in hidden mode. Its presence on the held item,
        // not the visibility map, decides which way the next click toggles.
        int enchToUse = 16;
        Player p = event.getPlayer();
        EnchantmentWrapper wrapper = new EnchantmentWrapper(enchToUse);
        // Only right clicks, in the air or on a block, count; left clicks pass through.
        if (event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            // Any held item with the configured type id qualifies, whatever its name.
            if (p.getInventory().getItemInHand().getTypeId() == itemID) {
                if (p.getItemInHand().getItemMeta().hasEnchants() == true) {//check if useable
                    // A true result also restarts this player's cooldown.
                    boolean cooldownCheck = cooldown(p);
                    if (cooldownCheck == true) {
                        togglePlayerVisibility(p, true);
                        if (useTitles) {
                            sendTitle(p, false);
                        }
                        if (useActionbar) {
                            ActionBar ab = new ActionBar(p, actionbarRevealed);
                            ab.sendActionBar();
                        }
                        if (!useTitles && !useActionbar) {
                            p.sendMessage(messagePrefix.replaceAll("&", "§") + revealedMessage.replaceAll("&", "§"));
                        }
                        p.getItemInHand().removeEnchantment(wrapper); //Remove the enchant to signify that player is now visible
                    } else if (cooldown(p) == false) {
                        // %timeLeft% becomes secondsLeft, the whole seconds still to wait as
                        // computed by cooldown.
                        p.sendMessage(messagePrefix.replaceAll("&", "§") + cooldownMessage.replaceAll("&", "§").replaceAll("%timeLeft%", String.valueOf(secondsLeft)));
                    }
                } else if (p.getItemInHand().getItemMeta().hasEnchants() == false) {//check if usable
                    boolean cooldownCheck = cooldown(p);
                    if (cooldownCheck == true) {
                        togglePlayerVisibility(p, false);
                        if (useTitles) {
                            sendTitle(p, true);
                        }
                        if (useActionbar) {
                            ActionBar ab = new ActionBar(p, actionbarHidden);
                            ab.sendActionBar();
                        }
                        if (!useTitles && !useActionbar) {
                            p.sendMessage(messagePrefix.replaceAll("&", "§") + hiddenMessage.replaceAll("&", "§"));
                        }
                        // addUnsafeEnchantment skips the check on whether the enchantment suits
                        // the item type, so any configured item can carry it.
                        p.getItemInHand().addUnsafeEnchantment(wrapper, 1); //Add the enchant to give the item a glow and signify that player is now hidden
                    } else if (cooldown(p) == false) {
                        p.sendMessage(messagePrefix.replaceAll("&", "§") + cooldownMessage.replaceAll("&", "§").replaceAll("%timeLeft%", String.valueOf(secondsLeft)));
                    }
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onItemDrop(PlayerDropItemEvent event) {
        // Cancelling keeps the item in the inventory. Matching is by display name only, so any
        // item renamed to the same text is kept as well; an unnamed item gives a null name and
        // never matches.
        if (!allowDrop) {
            Item dropped = event.getItemDrop();
            String joinItemname = itemName.replaceAll("&", "§");
            if (joinItemname.equals(dropped.getItemStack().getItemMeta().getDisplayName())) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onClick(InventoryClickEvent event) {
        // Both the clicked slot and the cursor are checked, so the item can be neither picked up
        // nor put down.
        if (!allowMovement) {
            String joinItemname = itemName.replaceAll("&", "§");
            ItemStack clicked = event.getCurrentItem();
            ItemStack cursor = event.getCursor();
            // Empty slots and plain items carry no display name
            boolean clickedMatches = clicked != null && clicked.hasItemMeta() && joinItemname.equals(clicked.getItemMeta().getDisplayName());
            boolean cursorMatches = cursor != null && cursor.hasItemMeta() && joinItemname.equals(cursor.getItemMeta().getDisplayName());
            if (clickedMatches || cursorMatches) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * hidden true picks the hidden subtitle, false the revealed one. Fade in, stay and fade out
     * are 5, 20 and 5 ticks.
     */
    void sendTitle(Player player, Boolean hidden) {
        if (hidden && useTitles) {
            Titles.sendTitle(player, 5, 20, 5, titleTitle.replaceAll("&", "§"), titleSubtitleHidden.replaceAll("&", "§"));
        }
        if (!hidden && useTitles) {
            Titles.sendTitle(player, 5, 20, 5, titleTitle.replaceAll("&", "§"), titleSubtitleRevealed.replaceAll("&", "§"));
        }
    }

    /**
     * Returns true and stamps the current time when the player has no entry or the wait is over;
     * otherwise it returns false and keeps the old stamp. Seconds are compared after integer
     * division: for example, a stamp of 100900 ms, a duration of 5 and a current time of 102100 ms
     * give 100 + 5 - 102 = 3 seconds left, so the result is false. A duration of 0 never blocks.
     */
    public boolean cooldown(Player p) {
        if (cooldowns.containsKey(p.getName())) {
            secondsLeft = ((cooldowns.get(p.getName()) / 1000) + cooldownDuration) - (System.currentTimeMillis() / 1000);
            if (secondsLeft > 0) {
                return false;
            }
        }
        cooldowns.put(p.getName(), System.currentTimeMillis());
        return true;
    }
}
