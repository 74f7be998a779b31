// Stand-in for the game server's API (not the real one): only what the plug-in calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataContainer;

public class Player implements Entity, CommandSender {

    private final String name;
    private final PrintStream out;
    private final UUID id = UUID.randomUUID();
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    // Set by the server's console.
    public Location location;
    public boolean online;
    public Player killer;
    public Player lookingAt;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    /**
     * Whatever attribute is asked for, this stub returns the same max-health instance; a real
     * player keeps a separate instance for each attribute.
     */
    public AttributeInstance getAttribute(Attribute attribute) {
        return maxHealth;
    }

    public Player getKiller() {
        return killer;
    }

    /** The online player this one looks at, or null when in another world or farther than max. */
    public Entity getTargetEntity(int max) {
        if (lookingAt == null || !lookingAt.online || lookingAt.getWorld() != getWorld()) {
            return null;
        }
        double dx = lookingAt.location.getX() - location.getX();
        double dy = lookingAt.location.getY() - location.getY();
        double dz = lookingAt.location.getZ() - location.getZ();
        return Math.sqrt(dx * dx + dy * dy + dz * dz) > max ? null : lookingAt;
    }

    @Override
    public void sendMessage(String message) {
        // Color codes are stripped before printing; a real client shows them as colors.
        out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }
}
