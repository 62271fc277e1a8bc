// Stand-in for the Bukkit server: a console that loads the plugin through plugin.yml
// and does what each typed line says (README).
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Map<String, String>> commands;
    private final JavaPlugin plugin;

    // Loads and enables the plugin, with data in folder/plugins/
    public Server(File folder) throws Exception {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        commands = (Map<String, Map<String, String>>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        Scanner in = new Scanner(System.in);
        while (server.handle(in.hasNextLine() ? in.nextLine() : "stop")) {
        }
    }

    // Its own plugin manager
    public Server getPluginManager() {
        return this;
    }

    /**
     * The plugin argument is ignored, while Bukkit records the owning plugin so its listeners can
     * be dropped on disable.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    // Does what a typed line says; false once stopped
    public boolean handle(String line) throws Exception {
        String[] words = line.split(" ");
        Player player = players.get(words.length > 1 ? words[1] : null);
        switch (words[0]) {
            case "join":
                player = new Player(words[1], words.length > 2 ? UUID.fromString(words[2])
                        : UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes()));
                players.put(words[1], player);
                callEvent(new PlayerJoinEvent(player));
                break;
            case "death":
                callEvent(new PlayerDeathEvent(player));
                break;
            case "chat":
                dispatch(player, line.substring(line.indexOf('/') + 1));
                break;
            case "show":
                System.out.println(player.getScoreboard().getObjective(DisplaySlot.BELOW_NAME));
                break;
            case "stop":
                plugin.onDisable();
                return false;
            default:
                dispatch(new CommandSender("CONSOLE"), line);
        }
        return true;
    }

    private void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Matching handlers run in registration order, with no priority ordering as in
                // Bukkit.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // Only the lower-cased name is looked up, so plugin.yml aliases don't match as they do in
        // Bukkit.
        Map<String, String> command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // The usage is sent as written, without Bukkit's swap of <command> for the label.
            sender.sendMessage(command.get("usage"));
        }
    }
}
