/*
 * Plugin entry point: creates one GYHManager shared by the heir command, the claim command and the
 * death listener, binds the three commands declared in the plugin descriptor and registers the
 * listener.
 */
package com.nortefen.giveYourHeart;

import org.bukkit.plugin.java.JavaPlugin;

public final class GiveYourHeart extends JavaPlugin {

    private GYHManager manager;

    @Override
    public void onEnable() {

        manager = new GYHManager(this);

        // getCommand returns null for a command missing from the plugin descriptor.
        this.getCommand("heart").setExecutor(new HeartGiveCommand(this));
        this.getCommand("heartheir").setExecutor(new SetHeirCommand(this, manager));
        this.getCommand("gethearts").setExecutor(new GetHeartsCommand(this, manager));
        this.getServer().getPluginManager().registerEvents(new GYHListener(this, manager), this);
    }

    @Override
    public void onDisable() {

    }
}
