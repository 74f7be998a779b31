// Stand-in for the game server's API (not the real one): only what the plug-in calls.
package org.bukkit.event;

public interface Listener {
}
