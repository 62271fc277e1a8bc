// Bukkit API stand-in.
package org.bukkit.scoreboard;

import java.util.*;

public class Objective {

    private final String displayName;
    private final Map<String, Integer> scores = new TreeMap<>();
    DisplaySlot slot;

    Objective(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public Score getScore(String entry) {
        return score -> scores.put(entry, score);
    }

    /**
     * Bukkit defines no such text; show prints this form, with scores sorted by entry.
     */
    @Override
    public String toString() {
        return displayName + " " + scores;
    }
}
