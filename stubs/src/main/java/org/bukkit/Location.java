// Stand-in for the game server's API (not the real one): only what the plug-in calls.
package org.bukkit;

public record Location(World getWorld, double getX, double getY, double getZ) {

    public int getBlockX() {
        return (int) Math.floor(getX);
    }

    public int getBlockY() {
        return (int) Math.floor(getY);
    }

    public int getBlockZ() {
        return (int) Math.floor(getZ);
    }
}
