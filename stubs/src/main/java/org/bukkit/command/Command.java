// Stand-in for Bukkit's Command: Vanisher only receives it.
package org.bukkit.command;

public class Command {
}
