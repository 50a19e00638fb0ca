// Stand-in for Bukkit's FileConfiguration, written from this project's calls: the top-level keys of
// a YAML file, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    /**
     * Holds top-level keys only, so a dotted path finds nothing here. In Bukkit, a dot walks into
     * nested sections.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();

    public FileConfiguration(File file) {
        if (!file.exists())
            return;
        try (Reader reader = new FileReader(file)) {
            Map<String, Object> read = new Yaml().load(reader);
            if (read != null)
                values.putAll(read);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        if (values.get(path) instanceof List) {
            for (Object value : (List<?>) values.get(path))
                list.add(String.valueOf(value));
        }
        return list;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = values.get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public String getString(String path, String def) {
        Object value = values.get(path);
        return value == null ? def : value.toString();
    }
}
