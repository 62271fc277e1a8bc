// Bukkit API stand-in.
package org.bukkit;

public final class ChatColor {

    /**
     * These are plain strings here, while Bukkit's ChatColor is an enum.
     */
    public static final String GOLD = "\u00a76";
    public static final String RED = "\u00a7c";
}
