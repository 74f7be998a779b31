// Stand-in for the game server's API (not the real one): only what the plug-in calls.
package org.bukkit.persistence;

public interface PersistentDataType<T> {

    PersistentDataType<String> STRING = new PersistentDataType<>() { };
}
