/*
 * In hardcore worlds, decides where a dead player's max health goes. If the player named an heir
 * who is still loaded, the heir inherits: the death spot is saved for /gethearts and everyone who
 * had named the dead player as heir now names that heir. Without such an heir, a killer gains the
 * hearts at once; with neither, anyone may claim them at the death spot. All links are
 * comma-separated UUID lists that GYHManager keeps in player data under "heartsheir" (whom one
 * leaves hearts to), "heirsdata" (who leaves hearts to one) and "hearts" (claims).
 */
package com.nortefen.giveYourHeart;

import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.persistence.PersistentDataType;

public class GYHListener implements Listener {

    private final GiveYourHeart plugin;
    private final GYHManager manager;

    public GYHListener(GiveYourHeart plugin, GYHManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {

        Player player = event.getEntity();
        // The killer is only used when no loaded heir exists.
        Player killer = player.getKiller();

        if (player.getWorld().isHardcore()) {
            NamespacedKey key = new NamespacedKey(plugin, "heartsheir");
            NamespacedKey hkey = new NamespacedKey(plugin, "heirsdata");
            // getData skips UUIDs that resolve to no loaded entity, so an offline heir yields an
            // empty list and the death falls through to the killer or open branch.
            List<Entity> heirs = manager.getData(key, player);
            Player target = heirs.isEmpty() ? null : (Player) heirs.get(0);

            if (target!=null) {

                List<Entity> list = manager.getData(hkey, player);

                // Clears the dead player's heir link and testator list, and drops the dead player
                // from the heir's testator list, before the testators are moved over.
                manager.removeData(key, player);
                manager.removeData(hkey, player);
                manager.removeData(hkey, target, player);

                for (Entity entity : list) {

                    // Each testator of the dead player now names the dead player's heir instead
                    Player testator = (Player) entity;
                    // Removal comes first because addData appends; without it a testator would
                    // name two heirs.
                    manager.removeData(key, testator);
                    manager.addData(key, testator, target);
                    manager.addData(hkey, target, testator);
                }

                key = new NamespacedKey(plugin, "hearts");
                // Lists the dead player in the heir's "hearts", which a bare /gethearts shows.
                manager.addData(key, target, player);
                // The dead player's own "hearts" names the heir, as /gethearts checks for a claim.
                manager.addData(key, player, target);
                manager.saveEntityLocation(target, player);

            } else if (killer != null) {
                AttributeInstance playerAttr = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                AttributeInstance killerAttr = killer.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                if (playerAttr == null || killerAttr == null) {
                    return;
                }
                // A victim with base max health 20 gives the killer 18 more; the victim's own
                // value is not changed.
                killerAttr.setBaseValue(killerAttr.getBaseValue() + (playerAttr.getBaseValue() - 2));
            } else {
                key = new NamespacedKey(plugin, "hearts");
                // The literal "all" lets /gethearts accept a claim from any player.
                player.getPersistentDataContainer().set(key, PersistentDataType.STRING, "all");
                // Open hearts keep their death spot on the dead player's own data.
                manager.saveEntityLocation(player, player);
            }
        }
    }
}
