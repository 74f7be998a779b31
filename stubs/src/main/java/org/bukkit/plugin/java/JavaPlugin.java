// Stand-in for the game server's API (not the real one): only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private Server server;
    private String name;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /**
     * The server's part: makes the plug-in that plugin.yml names, gives it its name, declared
     * commands and plugins/NAME/config.yml under dir, and enables it.
     */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(Server server, Path dir) throws IOException, ReflectiveOperationException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.name = (String) yml.get("name");
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
        if (declared != null) {
            declared.forEach((command, keys) -> plugin.commands.put(command,
                    new PluginCommand(keys == null ? null : (String) keys.get("usage"))));
        }
        Path file = dir.resolve("plugins").resolve(plugin.name).resolve("config.yml");
        Map<String, Object> values = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                values = new Yaml().load(reader);
            }
        }
        // Only the data folder's file is read; unlike the real getConfig, no defaults come from a
        // config.yml inside the plug-in jar, so a missing key always gives the caller's default.
        plugin.config = new FileConfiguration(values == null ? Map.of() : values);
        plugin.onEnable();
        return plugin;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String command) {
        return commands.get(command);
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
