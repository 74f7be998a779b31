/*
 * Handles /heart <player|target> <hp>, moving hp points of max health from the sender to another
 * player in any world mode. "target" picks the player the sender is looking at within the
 * configured distance; a name requires that player online and within that horizontal distance.
 * Both must be in the same world and the sender must keep more than 1 max health; several refusals
 * end with no message.
 */
package com.nortefen.giveYourHeart;

import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class HeartGiveCommand implements CommandExecutor {

    private final JavaPlugin plugin;

    public HeartGiveCommand(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player player)) {
            return true;
        }
        // Returning false makes Bukkit print the command's usage.
        if (args.length != 2) {
            return false;
        }

        String playername = args[0];
        String hp = args[1];

        int hpValue;
        try {
            // Parsing inside the try sends a non-number straight to the catch message.
            hpValue = Integer.parseInt(hp);

            Player target;
            // Case-insensitive, so a player actually named "target" can only be reached by looking
            // at them.
            boolean isTargetMode = playername.equalsIgnoreCase("target");

            if (isTargetMode) {
                // The config distance caps how far the look-up reaches; looking at nothing or a
                // non-player gets a message.
                Entity targetEntity = player.getTargetEntity(plugin.getConfig().getInt("distance", 5));
                if (!(targetEntity instanceof Player)) {
                    player.sendMessage(ChatColor.GRAY + "You are not looking at a player");
                    return true;
                }
                target = (Player) targetEntity;
            } else {
                target = plugin.getServer().getPlayer(playername);
            }

            if (target == null) {
                player.sendMessage(ChatColor.GRAY + "Player is offline");
                return true;
            }
            // Checked only after the target is found, so "Player is offline" takes precedence over
            // a bad amount.
            if (hpValue>20 || hpValue <=0 ) {
                player.sendMessage(ChatColor.GRAY + "HP must be between 1 and 20");
                return true;
            }

            AttributeInstance playerAttr = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);

            if (playerAttr == null) {
                return true;
            }
            // With base 20, hp 19 would leave 1 and is refused silently; hp 18 leaves 2 and goes
            // through.
            if (playerAttr.getBaseValue()-hpValue <= 1) {
                return true;
            }

            // Coordinates from different worlds are not comparable, so this check precedes the
            // distance test.
            if (player.getWorld() != target.getWorld()) {
                return true;
            }

            double dx = player.getLocation().getX() - target.getLocation().getX();
            double dz = player.getLocation().getZ() - target.getLocation().getZ();
            double distance = Math.sqrt(dx * dx + dz * dz);

            // Target mode skips this because the look-up was already limited by the same distance;
            // a distance exactly equal to the limit is refused.
            if (!isTargetMode && distance >= plugin.getConfig().getInt("distance", 5)) {
                player.sendMessage(ChatColor.GRAY + "Player is too far away");
                return true;
            }

            AttributeInstance targetAttr = target.getAttribute(Attribute.GENERIC_MAX_HEALTH);

            if (targetAttr == null) {
                return true;
            }

            // The target gains before the sender loses, and both use the same hpValue.
            targetAttr.setBaseValue(targetAttr.getBaseValue() + hpValue);

            playerAttr.setBaseValue(playerAttr.getBaseValue() - hpValue);

        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.GRAY + "HP must be between 1 to 20");
            return true;
        }
        return true;
    }
}
