// Stand-in for Bukkit's YamlConfiguration: top-level keys of a YAML file, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Reads a YAML file's top-level map; each key is looked up whole, with no dotted paths into nested
 * sections as in Bukkit.
 */
public class YamlConfiguration {
    private final Map<String, Object> values;

    private YamlConfiguration(Map<String, Object> values) {
        this.values = values == null ? new HashMap<>() : values;
    }

    // A file that can't be read gives an empty configuration
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new YamlConfiguration(new Yaml().<Map<String, Object>>load(in));
        } catch (IOException ex) {
            System.out.println("Cannot load " + file + ": " + ex);
            return new YamlConfiguration(null);
        }
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }

    public int getInt(String path) {
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
