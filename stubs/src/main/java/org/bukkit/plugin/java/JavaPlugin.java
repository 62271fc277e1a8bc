// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

    private Server server;
    private Path configFile;
    private Map<String, Object> config;

    /**
     * Public here, while Bukkit sets the server and data folder itself when it loads the plugin.
     */
    public final void init(Server server, File dataFolder) {
        this.server = server;
        this.configFile = dataFolder.toPath().resolve("config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    // Fails when the plugin has no config.yml
    public void saveDefaultConfig() {
        try {
            if (!Files.exists(configFile)) {
                Files.createDirectories(configFile.getParent());
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getConfig() {
        try {
            if (config == null) {
                // A missing file throws here, while Bukkit gives an empty config with the jar's
                // config.yml as defaults.
                config = new Yaml().load(new String(Files.readAllBytes(configFile)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new ConfigurationSection(config);
    }

    public void saveConfig() {
        try {
            Files.write(configFile, new Yaml().dump(config).getBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
