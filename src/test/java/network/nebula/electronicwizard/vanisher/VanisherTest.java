/*
 * Runs the Vanisher plugin end to end on the Server. start deletes config.yml, may write an edited
 * copy of the template, then loads and enables the plugin. say hands console lines to
 * Server.dispatch, which calls the plugin's handlers at once, and the assertions read the lines
 * each CraftPlayer recorded in received. configure only edits the file, so the running plugin sees
 * a change only after a reload or a new load.
 */
package network.nebula.electronicwizard.vanisher;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

// Loads the plugin as the stand-in server does and drives it with the server's console lines
public class VanisherTest {
    /**
     * Relative to the working directory, as is the plugins folder the Server creates, so all tests
     * share this one file.
     */
    private static final Path CONFIG = Paths.get("plugins/Vanisher/config.yml");
    /**
     * The chat: part comes from CraftPlayer.sendMessage, and the rest is what the plugin puts
     * before each chat message.
     */
    private static final String PREFIX = "chat: §8[§eVanisher§8] ";
    private static final String ITEM = "§aPlayer Vanisher §7(Right Click)";
    private Server server;
    private JavaPlugin plugin;

    // A new server with the template config.yml, or with these lines of it changed
    private void start(String... settings) throws Exception {
        // Deleted so the plugin writes its template afresh on enable; otherwise settings from an
        // earlier test would carry over.
        Files.deleteIfExists(CONFIG);
        if (settings.length > 0) {
            configure(settings);
        }
        server = new Server();
        // The test class loader finds plugin.yml and the plugin's classes on the test classpath,
        // and load returns only after onEnable has run.
        plugin = server.load(getClass().getClassLoader());
    }

    private String template() throws Exception {
        return new String(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), "UTF-8");
    }

    private void configure(String... settings) throws Exception {
        String text = template();
        for (String setting : settings) {
            // The key is the text before the first colon, and with (?m) the ^ and $ match at each
            // line, so a whole top-level line such as useTitles: true becomes useTitles: false; an
            // indented key, or one not in the template, leaves the text unchanged.
            text = text.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", setting);
        }
        // In start, configure runs before new Server, so these folders may not exist yet.
        Files.createDirectories(CONFIG.getParent());
        Files.write(CONFIG, text.getBytes("UTF-8"));
    }

    // Alice, made an op, reloads these settings
    private void reload(String... settings) throws Exception {
        configure(settings);
        // Alice is made an op first, since a non-op is refused the reload; she must already have
        // joined.
        say("op Alice", "Alice /vanisher reload");
    }

    private void say(String... lines) {
        for (String line : lines) {
            server.dispatch(line);
        }
    }

    private CraftPlayer join(String name) {
        say("join " + name);
        return server.getPlayer(name);
    }

    private static String last(CraftPlayer player) {
        return player.received.get(player.received.size() - 1);
    }

    @Test
    public void enableCopiesTheTemplateAndDisableClearsThePlugin() throws Exception {
        start();
        assertEquals(template(), new String(Files.readAllBytes(CONFIG), "UTF-8"));
        // Enabling sets the static Main.plugin, and onDisable, called by stop, clears it.
        assertSame(plugin, Main.plugin);
        server.stop();
        assertNull(Main.plugin);
    }

    @Test
    public void enableHidesTheOthers() throws Exception {
        start();
        CraftPlayer alice = join("Alice");
        CraftPlayer bob = join("Bob");
        say("Alice /vanisher enable");
        assertFalse(alice.canSee(bob));
        assertTrue(bob.canSee(alice));
        // The hide comes first, then the title timing, subtitle and title packets, each recorded
        // through Alice's connection.
        assertEquals(Arrays.asList("hides Bob", "title times: 5/20/5", "subtitle: §cPlayers hidden", "title: §eVanisher"), alice.received);
    }

    @Test
    public void disableShowsTheOthers() throws Exception {
        start();
        CraftPlayer alice = join("Alice");
        CraftPlayer bob = join("Bob");
        say("Alice /vanisher enable", "Alice /vanisher disable");
        assertTrue(alice.canSee(bob));
        // Indices 0 to 3 hold the four lines from enable, so the four from disable are at 4 to 7.
        assertEquals(Arrays.asList("shows Bob", "title times: 5/20/5", "subtitle: §aPlayers visible", "title: §eVanisher"), alice.received.subList(4, 8));
    }

    @Test
    public void feedbackFollowsUseTitlesAndUseActionbar() throws Exception {
        start("useTitles: false", "useActionbar: true");
        CraftPlayer alice = join("Alice");
        say("Alice /vanisher enable");
        // With titles off and the action bar on, a single action bar packet is the only feedback.
        assertEquals(Arrays.asList("actionbar: §cPlayers hidden"), alice.received);
        // This also makes Alice an op; with both kinds of feedback off, disable falls back to a
        // chat message.
        reload("useTitles: false", "useActionbar: false");
        say("Alice /vanisher disable");
        assertEquals(PREFIX + "§aYou can see other players again.", last(alice));
    }

    @Test
    public void aboutShowsVersionAndAuthor() throws Exception {
        start();
        CraftPlayer alice = join("Alice");
        say("Alice /vanisher about");
        assertEquals(Arrays.asList(PREFIX + "§7Running Vanisher v§e1.0", PREFIX + "§eVanisher was developed by §aPixelTinker"), alice.received);
    }

    @Test
    public void reloadNeedsPermissionAndReadsTheFileAgain() throws Exception {
        start();
        CraftPlayer alice = join("Alice");
        // Edits the file only; the plugin reads it again on the reload that Alice is allowed once
        // she is an op.
        configure("hiddenMessage: 'Changed'", "useTitles: false");
        say("Alice /vanisher reload");
        assertEquals(PREFIX + "§cYou do not have permission to reload the configuration!", last(alice));
        say("op Alice", "Alice /vanisher reload");
        assertEquals(PREFIX + "§cConfiguration reloaded!", last(alice));
        say("Alice /vanisher enable");
        assertEquals(PREFIX + "Changed", last(alice));
    }

    @Test
    public void wrongArgumentsGiveTheSyntax() throws Exception {
        start();
        CraftPlayer alice = join("Alice");
        // No argument, one argument too many, and an unknown argument all give the same two syntax
        // lines.
        for (String line : new String[] {"Alice /vanisher", "Alice /vanisher enable now", "Alice /vanisher hide"}) {
            alice.received.clear();
            say(line);
            assertEquals(Arrays.asList(PREFIX + "§6/vanisher <enable/disable>§e - Toggle player visibility",
                    PREFIX + "§6/vanisher about§e - Display plugin information"), alice.received);
        }
    }

    @Test
    public void joinGivesTheItem() throws Exception {
        start();
        ItemStack item = join("Alice").getInventory().getItem(8);
        assertEquals(351, item.getTypeId());
        assertEquals(10, item.getDurability());
        assertEquals(ITEM, item.getItemMeta().getDisplayName());
    }

    // Written before enable, so this also shows that an edited config.yml is kept
    @Test
    public void enabledOnJoinStartsWithTheOthersHidden() throws Exception {
        start("enabledOnJoin: true", "giveItemOnJoin: false");
        CraftPlayer alice = join("Alice");
        CraftPlayer bob = join("Bob");
        // The test ticks once so that any task the plugin scheduled on join has run before the
        // check.
        server.getScheduler().tick();
        assertFalse(alice.canSee(bob));
        assertNull(alice.getInventory().getItem(8));
    }

    @Test
    public void rightClickTogglesWithACooldown() throws Exception {
        start();
        CraftPlayer alice = join("Alice");
        CraftPlayer bob = join("Bob");
        // hold 8 selects the slot the item was given in, and use fires a right click in the air.
        say("hold Alice 8", "use Alice");
        assertFalse(alice.canSee(bob));
        assertTrue(alice.getItemInHand().getItemMeta().hasEnchants());
        assertEquals("title: §eVanisher", last(alice));
        say("use Alice");
        // A second click right away is refused; the pattern allows either count the remaining wait
        // may round to.
        assertTrue(last(alice).matches("chat: .*Please wait [45] seconds before toggling again\\."));
        assertFalse(alice.canSee(bob));
        assertTrue(alice.getItemInHand().getItemMeta().hasEnchants());
    }

    @Test
    public void withoutCooldownEachClickFlipsTheItem() throws Exception {
        start("cooldownDuration: 0");
        CraftPlayer alice = join("Alice");
        CraftPlayer bob = join("Bob");
        say("hold Alice 8", "use Alice");
        // Fired directly because the console's use line only sends a right click in the air.
        server.getPluginManager().callEvent(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK));
        assertTrue(alice.canSee(bob));
        assertFalse(alice.getItemInHand().getItemMeta().hasEnchants());
        say("use Alice");
        assertFalse(alice.canSee(bob));
        say("hold Alice 0", "use Alice"); // an empty hand toggles nothing
        assertFalse(alice.canSee(bob));
    }

    @Test
    public void theItemCannotBeDroppedButOthersCan() throws Exception {
        start();
        CraftPlayer alice = join("Alice");
        alice.getInventory().setItem(0, new ItemStack(1));
        // The held slot starts at 0, so this drops the plain item and empties that slot.
        say("drop Alice");
        assertNull(alice.getInventory().getItem(0));
        say("hold Alice 8", "drop Alice");
        assertEquals(ITEM, alice.getItemInHand().getItemMeta().getDisplayName());
        reload("allowDrop: true");
        say("drop Alice");
        assertNull(alice.getInventory().getItem(8));
    }

    @Test
    public void theItemCannotBeMovedButOthersCan() throws Exception {
        start("allowMovement: true");
        CraftPlayer alice = join("Alice");
        alice.getInventory().setItem(0, new ItemStack(1));
        say("click Alice 8");
        assertEquals(ITEM, alice.cursor.getItemMeta().getDisplayName());
        reload("allowMovement: false");
        // Held on the cursor the item can't be put down, and in its slot it can't be picked up
        say("click Alice 0");
        assertEquals(1, alice.getInventory().getItem(0).getTypeId());
        CraftPlayer bob = join("Bob");
        bob.getInventory().setItem(0, new ItemStack(1));
        say("click Bob 8");
        // Bob joined after allowMovement became false, so picking the item up is cancelled and his
        // cursor stays empty, while the plain item in slot 0 moves freely.
        assertNull(bob.cursor);
        say("click Bob 0");
        assertEquals(1, bob.cursor.getTypeId());
    }

    @Test
    public void everyFortyTicksLaterPlayersAreHidden() throws Exception {
        start();
        CraftPlayer alice = join("Alice");
        join("Bob");
        say("Alice /vanisher enable");
        // This first tick runs the repeating check; 39 more leave Carol visible and the 40th hides
        // her, so the check repeats every 40 ticks.
        server.getScheduler().tick();
        CraftPlayer carol = join("Carol");
        for (int tick = 1; tick < 40; tick++) {
            server.getScheduler().tick();
        }
        assertTrue(alice.canSee(carol));
        server.getScheduler().tick();
        assertFalse(alice.canSee(carol));
        assertTrue(carol.canSee(alice));
        // After a reload the players online have no entry, and they get the join default
        configure("enabledOnJoin: true");
        // stop only disables the plugin, so Carol stays online while a new plugin instance loads
        // with enabledOnJoin true; one tick later its check hides Alice from her.
        server.stop();
        server.load(getClass().getClassLoader());
        server.getScheduler().tick();
        assertFalse(carol.canSee(alice));
    }
}
