/*
 * Handles /gethearts in hardcore worlds. With one name, it checks that the named online player's
 * "hearts" entry is "all" or contains the sender's UUID, reads the saved death spot, and either
 * moves hearts to the sender when standing close enough or tells the sender the spot's block
 * coordinates. With no argument, it lists the players whose UUIDs sit in the sender's own "hearts"
 * entry.
 */
package com.nortefen.giveYourHeart;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

public class GetHeartsCommand implements CommandExecutor {

    private final GiveYourHeart plugin;
    private final GYHManager manager;

    public GetHeartsCommand(GiveYourHeart plugin, GYHManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Non-player senders get no reply.
        if (!(sender instanceof Player player)) {
            return true;
        }

        if (!player.getWorld().isHardcore()) {
            player.sendMessage(ChatColor.GRAY + "You need this command only in hardcore mode");
            return true;
        }
        if (args.length > 1) {
            // Returning false makes Bukkit print the command's usage.
            return false;
        }

        if (args.length == 1) {

            String playername = args[0];
            // The dead player must still be online for a claim, since both the permission and the
            // saved spot are read through their entity.
            Player target = plugin.getServer().getPlayer(playername);

            if (target == null) {
                player.sendMessage(ChatColor.GRAY + "Player is offline");
                return true;
            }

            NamespacedKey key = new NamespacedKey(plugin, "hearts");

            String data = target.getPersistentDataContainer().get(key, PersistentDataType.STRING);
            boolean forAll = "all".equals(data);
            // A substring test on the stored list, which for a list of full UUIDs matches the
            // sender's entry.
            boolean forPlayer = data != null && data.contains(player.getUniqueId().toString());

            if (!forAll && !forPlayer) {
                player.sendMessage(ChatColor.GRAY + "You are not allowed to take hearts from this player");
                return true;
            }

            // The spot of open hearts is kept on the target's own data, an heir's on the heir's.
            // Once claimed it is removed, and a later claim ends silently.
            Player holder = forAll ? target : player;
            Location targetLoc = manager.getEntityLocation(holder, target);

            if (targetLoc == null) {
                return true;
            }

            // Only horizontal distance counts; height is ignored.
            double dx = player.getLocation().getX() - targetLoc.getX();
            double dz = player.getLocation().getZ() - targetLoc.getZ();
            double distance = Math.sqrt(dx * dx + dz * dz);

            // Strictly less than: with the default 5, dx 3 and dz 4 give exactly 5, so coordinates
            // are shown instead.
            if (distance < plugin.getConfig().getInt("distance", 5)) {
                // Removing the spot before granting health makes each claim one-time.
                manager.removeEntityLocation(holder, target);
                // Drops the dead player from the sender's own list, so a bare /gethearts stops
                // showing it.
                manager.removeData(key, player, target);

                AttributeInstance playerAttr = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                AttributeInstance targetAttr = target.getAttribute(Attribute.GENERIC_MAX_HEALTH);

                if (playerAttr == null || targetAttr == null) {
                    return true;
                }

                // Same formula as a kill: a dead player with base 20 gives 18; the dead player's
                // value is left as is.
                playerAttr.setBaseValue(playerAttr.getBaseValue() + (targetAttr.getBaseValue() - 2));

            } else {
                player.sendMessage(ChatColor.GRAY + "Location of hearts is " + targetLoc.getBlockX() + " " + targetLoc.getBlockY() + " " + targetLoc.getBlockZ());
            }
            return true;
        }

        NamespacedKey key = new NamespacedKey(plugin, "hearts");
        // Players who are offline are skipped by getData and never listed.
        List<Entity> entities = manager.getData(key, player);

        if (entities.isEmpty()) {
            player.sendMessage(ChatColor.GRAY + "No hearts saved");
            return true;
        }

        player.sendMessage(Component.text("Players's hearts:", NamedTextColor.YELLOW));
        for (Entity entity : entities) {
            // Falls back to the entity type's name for entries that are not players.
            String name = (entity instanceof Player p)
                    ? p.getName()
                    : entity.getType().name();

            player.sendMessage(Component.text("• " + name, NamedTextColor.WHITE));
        }

        return true;
    }
}
