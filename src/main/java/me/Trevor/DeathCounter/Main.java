/*
 * Counts each player's deaths, shows the count below their name on one shared scoreboard, and
 * keeps counts in the plugin config between restarts. onEnable registers the listeners, builds the
 * scoreboard objective and loads saved counts. onJoin and onDeath keep the in-memory map and the
 * displayed score in step, and onDisable writes the map back. The deathCounter command reads the
 * same map to report on the sender, a named player or everyone. Keys have the form "uuid*name",
 * and the name is recovered as everything after the first '*'.
 */
package me.Trevor.DeathCounter;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Main extends JavaPlugin implements Listener {

    /**
     * Maps "uuid*name" keys to death counts and is the only copy of the counts between loading and
     * saving.
     */
    private Map<String, Integer> deathCounter = new HashMap<>();
    private ScoreboardManager manager;
    private Scoreboard board;
    private Objective objective;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        saveDefaultConfig();
        manager = Bukkit.getScoreboardManager();
        board = manager.getNewScoreboard();
        // The "dummy" criterion means scores change only when this plugin sets them.
        objective = board.registerNewObjective("data", "dummy", "Death(s)");
        objective.setDisplaySlot(DisplaySlot.BELOW_NAME);
        // loadDeaths uses the configuration section without checking for null, so it only runs
        // when saved data exists.
        if (getConfig().contains("data.")) {
            loadDeaths();
        }
    }

    @Override
    public void onDisable() {
        // When nothing was recorded, the config file is left untouched.
        if (!deathCounter.isEmpty()) {
            saveDeaths();
        }
    }

    // Save deaths to the config
    public void saveDeaths() {
        // Clearing the whole section first stops keys that have left the map from lingering; each
        // entry is then written as data.<uuid*name>.
        getConfig().set("data", null);
        for (Map.Entry<String, Integer> e : deathCounter.entrySet()) {
            getConfig().set("data." + e.getKey(), e.getValue());
        }
        saveConfig();
    }

    // Load the deaths into the deathCounter from the config
    public void loadDeaths() {
        getConfig().getConfigurationSection("data.").getKeys(false).forEach(key -> {
            // The cast relies on every value having been stored as an integer, as saveDeaths does.
            Integer playerDeaths = (Integer) getConfig().get("data." + key);
            deathCounter.put(key, playerDeaths);
        });
    }

    // Check to see if the player name has changed, if so change name then return
    public void changePlayerName(Player player) {
        for (Map.Entry<String, Integer> e : deathCounter.entrySet()) {
            // Splits the key at '*', so a key such as "id*Steve" gives the name "Steve" and the ID
            // "id".
            String name = e.getKey().substring((e.getKey().indexOf('*') + 1), e.getKey().length());
            String playerID = e.getKey().substring(0, e.getKey().indexOf('*'));
            // The same UUID under a different name is a renamed player, so the count is moved to a
            // key with the current name.
            if (!name.equals(player.getName()) && player.getUniqueId().toString().equals(playerID)) {
                deathCounter.remove(e.getKey());
                deathCounter.put(getKey(player), e.getValue());
                // Returning right after changing the map means the loop never goes on over the
                // modified entry set.
                return;
            }
        }
        // No entry matched this UUID, so the player is new and starts at zero.
        createPlayerData(player);
    }

    // Create a player in the data base
    public void createPlayerData(Player player) {
        deathCounter.put(getKey(player), 0);
    }

    // Return the player.getUniqueId+player.getName to access their data
    public String getKey(Player player) {
        return player.getUniqueId() + "*" + player.getName();
    }

    // Takes the data from the player and send it as a message to the target player
    public void broadcastPlayerData(Player player, String name, int deaths) {
        // Only exactly one death uses the singular, so 0 gives "has died 0 times."
        String word = deaths == 1 ? " time." : " times.";
        player.sendMessage(ChatColor.GOLD + "Player: " + ChatColor.RED + name + ChatColor.GOLD + " has died " + ChatColor.RED + deaths + ChatColor.GOLD + word);
    }


    public void setDeathCounter(Player player) {

    }

    // Set the score of the player to their death count
    public void setScoreBoardData(Player player) {
        // The count is unboxed into setScore, so callers make sure the player's key exists first.
        Score score = objective.getScore(player.getName());
        score.setScore(deathCounter.get(getKey(player)));
        // Every player is given the same board, so all of them see everyone's below-name counts.
        player.setScoreboard(board);
    }

    // Trigged by player joining the server to load their data
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // A missing exact key means either a renamed player or a new one, and changePlayerName
        // handles both.
        if (!deathCounter.containsKey(getKey(player))) {
            changePlayerName(player);
        }
        setScoreBoardData(player);
    }

    // Triggered by death player data will be updated with the new death count
    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        if (!deathCounter.containsKey(getKey(player))) {
            createPlayerData(player);
        }
        // Runs after the entry is ensured, so get never returns null here.
        deathCounter.replace(getKey(player), deathCounter.get(getKey(player)) + 1);
        setScoreBoardData(player);
    }

    // Commands, using the deathCounter command you will be able to access all of the player information
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only players are handled; any other sender gets false, which Bukkit answers with the
        // command's usage text.
        if (label.equalsIgnoreCase("deathCounter") && sender instanceof Player) {
            Player player = (Player) sender;
            // Gives the sender an entry so the "deaths" case can unbox their count.
            if (!deathCounter.containsKey(getKey(player))) {
                createPlayerData(player);
            }
            if (args.length == 0){
                sender.sendMessage(new StringBuilder().append(ChatColor.GOLD).append("---Death Counter Index---\n")
                        .append("/deathcounter deaths: List your own deaths.\n")
                        .append("/deathcounter get <player>: Shows the deaths of a specific player.\n")
                        .append("/deathcounter list: List all of the deaths on the server.")
                        .toString());
                return true;
            }
            // Subcommand names are matched case-sensitively.
            switch(args[0]){
                case "deaths": {
                    broadcastPlayerData(player, player.getName(), deathCounter.get(getKey(player)));
                    return true;
                }
                case "get": {
                    if (args.length == 1){
                        player.sendMessage(ChatColor.RED + "Error: " + ChatColor.GOLD + "Please enter a player name");
                        return true;
                    }
                    // Reports the first entry whose name matches exactly; HashMap iteration order
                    // is unspecified.
                    for (Map.Entry<String, Integer> e : deathCounter.entrySet()) {
                        String name = e.getKey().substring((e.getKey().indexOf('*') + 1), e.getKey().length());
                        if (name.equals(args[1])){
                            broadcastPlayerData(player, name, e.getValue());
                            return true;
                        }
                    }
                    player.sendMessage(ChatColor.RED + "Error: " + ChatColor.GOLD + "Player name can not be found");
                    return true;
                }
                case "list": {
                    // Sends one message per stored player, in HashMap order.
                    for (Map.Entry<String, Integer> e : deathCounter.entrySet()) {
                        String name = e.getKey().substring((e.getKey().indexOf('*') + 1), e.getKey().length());
                        broadcastPlayerData(player, name, e.getValue());
                    }
                    return true;
                }
                default:
                    // An unknown subcommand shows the same index as giving no arguments.
                    sender.sendMessage(new StringBuilder().append(ChatColor.GOLD).append("---Death Counter Index---\n")
                            .append("/deathcounter deaths: List your own deaths.\n")
                            .append("/deathcounter get <player>: Shows the deaths of a specific player.\n")
                            .append("/deathcounter list: List all of the deaths on the server.")
                            .toString());
                    return true;
            }

        }
        return false;
    }
}
