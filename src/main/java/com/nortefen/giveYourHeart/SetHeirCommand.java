/*
 * Handles /heartheir <player> in hardcore worlds, naming one online heir for the sender's hearts.
 * The sender's "heartsheir" is replaced with the heir's UUID and the sender is added to the heir's
 * "heirsdata", which the death listener reads to pass the sender's testators on. A previous heir,
 * when loaded, first loses the sender from their "heirsdata".
 */
package com.nortefen.giveYourHeart;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SetHeirCommand implements CommandExecutor {

    private final JavaPlugin plugin;
    private final GYHManager manager;

    public SetHeirCommand(JavaPlugin plugin, GYHManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player player)) {
            return true;
        }

        if (player.getWorld().isHardcore()) {

            // Returning false makes Bukkit print the command's usage.
            if (args.length != 1) {
                return false;
            }

            String playername = args[0];
            Player target = plugin.getServer().getPlayer(playername);

            if (target == null) {
                player.sendMessage(ChatColor.GRAY + "Player is offline");
                return true;
            }

            NamespacedKey key = new NamespacedKey(plugin, "heartsheir");
            NamespacedKey hkey = new NamespacedKey(plugin, "heirsdata");
            List<Entity> list = manager.getData(key, player);

            // getData only returns a loaded previous heir, so only then is their testator list
            // updated.
            if (!list.isEmpty()) {

                Player lastheir  = (Player) list.get(0);
                manager.removeData(hkey, lastheir, player);
            }

            // addData appends, so the old value is cleared first to keep a single heir.
            manager.removeData(key, player);
            manager.addData(key, player, target);
            // Because the sender was just removed from the previous heir's list, naming the same
            // loaded heir again does not duplicate the entry.
            manager.addData(hkey, target, player);

            player.sendMessage(ChatColor.GRAY + "heir of your hearts now is " + target.getName());

        } else {
            player.sendMessage(ChatColor.GRAY + "You need this command only in hardcore mode");
            return true;
        }

        return true;
    }


}
