// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends CommandSender {

    private final UUID id;
    /**
     * Null until it is set here, while a Bukkit player starts on the main scoreboard.
     */
    private Scoreboard scoreboard;

    public Player(String name, UUID id) {
        super(name);
        this.id = id;
    }

    public UUID getUniqueId() {
        return id;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
