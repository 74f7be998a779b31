/*
 * Keeps links between players as comma-separated UUID strings in a player's persistent data
 * container, one string per key, plus saved coordinates per entity. addData appends an entry, the
 * two removeData forms drop one entry or the whole key, and getData turns the entries back into
 * loaded entities. Coordinates are stored on a holder player under a key built from the other
 * entity's UUID; only x, y and z are kept, and the world is taken from that entity when read back.
 */
package com.nortefen.giveYourHeart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class GYHManager {

    private final GiveYourHeart plugin;

    public GYHManager(GiveYourHeart plugin) {
        this.plugin = plugin;
    }

    /**
     * Appends without checking for duplicates: "u1" plus u2 becomes "u1,u2"; a missing or empty
     * value starts a fresh list.
     */
    public void addData(NamespacedKey key, Player player, Entity entity) {
        PersistentDataContainer data = player.getPersistentDataContainer();
        String existing = data.get(key, PersistentDataType.STRING);

        if (existing != null && !existing.isEmpty()) {
            data.set(key, PersistentDataType.STRING, existing + "," + entity.getUniqueId().toString());
        } else {
            data.set(key, PersistentDataType.STRING, entity.getUniqueId().toString());
        }
    }

    /**
     * List.remove drops only the first match, so "a,b,a" minus a becomes "b,a"; a missing key is a
     * no-op.
     */
    public void removeData(NamespacedKey key, Player player, Entity entity) {
        PersistentDataContainer data = player.getPersistentDataContainer();
        String uuidString = data.get(key, PersistentDataType.STRING);
        if (uuidString == null) {
            return;
        }

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and remove
        // would throw.
        List<String> list = new ArrayList<>(Arrays.asList(uuidString.split(",")));
        list.remove(entity.getUniqueId().toString());

        if (list.isEmpty()) {
            // Deleting the key rather than storing "" keeps getData from ever splitting an empty
            // value.
            data.remove(key);
        } else {
            data.set(key, PersistentDataType.STRING, String.join(",", list));
        }
    }

    public void removeData(NamespacedKey key, Player player) {
        PersistentDataContainer data = player.getPersistentDataContainer();
        data.remove(key);
    }

    /**
     * Never returns null. Each entry is parsed with UUID.fromString, and UUIDs with no loaded
     * entity are left out, so the result can be shorter than the stored list.
     */
    public List<Entity> getData(NamespacedKey key, Player player) {
        PersistentDataContainer data = player.getPersistentDataContainer();
        String uuidString = data.get(key, PersistentDataType.STRING);

        if (uuidString == null) {
            return new ArrayList<>();
        }

        List<Entity> entities = new ArrayList<>();
        for (String uuid : uuidString.split(",")) {
            Entity entity = Bukkit.getEntity(UUID.fromString(uuid));
            if (entity != null) {
                entities.add(entity);
            }
        }
        return entities;
    }

    public void saveEntityLocation(Player player, Entity entity) {
        Location loc = entity.getLocation();
        // One key per entity lets a holder keep spots for several entities at once.
        NamespacedKey locKey = new NamespacedKey(plugin, "entity_loc_" + entity.getUniqueId());

        String locationString = loc.getX() + "," + loc.getY() + "," + loc.getZ();

        player.getPersistentDataContainer().set(locKey, PersistentDataType.STRING, locationString);
    }

    public Location getEntityLocation(Player player, Entity entity) {
        NamespacedKey locKey = new NamespacedKey(plugin, "entity_loc_" + entity.getUniqueId());
        String raw = player.getPersistentDataContainer().get(locKey, PersistentDataType.STRING);

        if (raw == null) {
            return null;
        }
        String[] parts = raw.split(",");
        // The world is not stored, so the entity's current world is used.
        return new Location(
                entity.getWorld(),
                Double.parseDouble(parts[0]),
                Double.parseDouble(parts[1]),
                Double.parseDouble(parts[2])
        );
    }

    public void removeEntityLocation(Player player, Entity entity) {
        NamespacedKey locKey = new NamespacedKey(plugin, "entity_loc_" + entity.getUniqueId());
        player.getPersistentDataContainer().remove(locKey);
    }
}
