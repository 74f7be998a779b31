// Stand-in for the game server's API (not the real one): only what the plug-in calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Entity;

public final class Bukkit {

    /**
     * Each new Server replaces this; Bukkit's setServer refuses a second one.
     */
    static Server server;

    public static Entity getEntity(UUID id) {
        return server.getEntity(id);
    }
}
