// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.util.Vector;

/**
 * Unlike Bukkit's Location, this holds no world, yaw or pitch, and the direction is stored as
 * given rather than computed from them.
 */
public record Location(double x, double y, double z, Vector getDirection) {
    public double distance(Location other) { return Math.hypot(Math.hypot(x - other.x, y - other.y), z - other.z); }
}
