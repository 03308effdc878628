// Bukkit API stand-in.
package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class World {
    private final Map<Location, Block> blocks = new HashMap<>();

    public Block getBlockAt(double x, double y, double z) {
        return blocks.computeIfAbsent(new Location(Math.floor(x), Math.floor(y), Math.floor(z), null), place -> new Block(this, place));
    }

    /**
     * Samples the ray every 0.01 blocks and ignores fluidMode and ignorePassable, unlike Bukkit's
     * exact trace.
     */
    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance, FluidCollisionMode fluidMode, boolean ignorePassable) {
        for (double d = 0; d <= maxDistance; d += 0.01) {
            Block block = getBlockAt(start.x() + direction.x() * d, start.y() + direction.y() * d, start.z() + direction.z() * d);
            if (block.getType() != Material.AIR) return new RayTraceResult(block);
        }
        return null;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.printf("%s at %.0f %.0f %.0f, volume %.1f, pitch %.1f%n", sound, location.x(), location.y(), location.z(), volume, pitch);
    }

    /**
     * Only prints; unlike Bukkit, no item entity appears.
     */
    public void dropItemNaturally(Location location, ItemStack item) { System.out.println(item.getType() + " lies on the ground"); }
}
