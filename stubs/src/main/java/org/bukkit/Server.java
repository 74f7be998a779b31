// Stand-in for the game server's API (not the real one): only what the plug-in calls.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.bukkit.attribute.Attribute;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server's own part, as a small console: it reads server.properties and loads the plug-in
 * from dir, then runs one console line at a time.
 */
public class Server {

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final PrintStream out;
    private final boolean hardcore;
    private final JavaPlugin plugin;

    public Server(Path dir, PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        Properties properties = new Properties();
        Path file = dir.resolve("server.properties");
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            }
        }
        hardcore = Boolean.parseBoolean(properties.getProperty("hardcore"));
        Bukkit.server = this;
        plugin = JavaPlugin.load(this, dir);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of(""), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
        }
    }

    /** join NAME WORLD X Y Z, quit NAME, look NAME OTHER, kill NAME [KILLER], list, NAME /LABEL ARGS... */
    public void run(String line) throws ReflectiveOperationException {
        String[] w = line.trim().split("\\s+");
        try {
            if (w[0].equals("join") && w.length == 6) {
                Player player = players.computeIfAbsent(w[1].toLowerCase(Locale.ROOT), k -> new Player(w[1], out));
                player.location = new Location(worlds.computeIfAbsent(w[2], name -> new World(name, hardcore)),
                        Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
                player.online = true;
            } else if (w[0].equals("quit") && w.length == 2) {
                online(w[1]).online = false;
            } else if (w[0].equals("look") && w.length == 3) {
                online(w[1]).lookingAt = online(w[2]);
            } else if (w[0].equals("kill") && (w.length == 2 || w.length == 3)) {
                Player player = online(w[1]);
                player.killer = w.length == 3 ? online(w[2]) : null;
                out.println(player.getName() + " died");
                pluginManager.callEvent(new PlayerDeathEvent(player));
            } else if (w[0].equals("list") && w.length == 1) {
                for (Player p : players.values()) {
                    Location l = p.getLocation();
                    out.println(p.getName() + (p.online ? " online " : " offline ") + l.getWorld().getName() + " "
                            + l.getX() + " " + l.getY() + " " + l.getZ() + " "
                            + p.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
                }
            } else if (w.length >= 2 && w[1].startsWith("/")) {
                Player player = online(w[0]);
                String label = w[1].substring(1);
                PluginCommand command = plugin.getCommand(label);
                String[] args = Arrays.copyOfRange(w, 2, w.length);
                if (command == null) {
                    player.sendMessage("Unknown command: /" + label);
                } else {
                    command.execute(player, label, args);
                }
            } else if (!line.isBlank()) {
                out.println("Unknown line: " + line);
            }
        } catch (IllegalArgumentException e) {
            out.println(e.getMessage());
        }
    }

    private Player online(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /**
     * Only an exact name, case ignored, matches here; the real server's getPlayer also returns an
     * online player whose name starts with the given text.
     */
    public Player getPlayer(String name) {
        Player player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null && player.online ? player : null;
    }

    /** Finds online players only: an offline player is not loaded. */
    public Entity getEntity(UUID id) {
        for (Player player : players.values()) {
            if (player.online && player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
