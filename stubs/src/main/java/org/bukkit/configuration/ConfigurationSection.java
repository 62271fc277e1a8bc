// Bukkit API stand-in.
package org.bukkit.configuration;

import java.util.*;

// A path has '.' between sections: "data.<key>"
@SuppressWarnings("unchecked")
public class ConfigurationSection {

    private final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            // A missing middle section throws here, where Bukkit returns null.
            value = ((Map<String, Object>) value).get(key);
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return new ConfigurationSection((Map<String, Object>) get(path));
    }

    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored, so only top-level keys come back, unlike Bukkit with true.
        return values.keySet();
    }

    // A null value removes the entry
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = values;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        section.compute(keys[keys.length - 1], (key, old) -> value);
    }
}
