// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.*;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final Location location;
    private BlockData data = Material.AIR.createBlockData();

    public Block(World world, Location location) {
        this.world = world;
        this.location = location;
    }

    public Material getType() { return data.getMaterial(); }
    /**
     * Swaps the data with no physics updates, unlike Bukkit's setType.
     */
    public void setType(Material type) { data = type.createBlockData(); }
    public BlockData getBlockData() { return data; }
    public void setBlockData(BlockData data) { this.data = data; }
    public Location getLocation() { return location; }
    public World getWorld() { return world; }
}
