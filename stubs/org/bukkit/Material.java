// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.*;

public enum Material {
    AIR, STONE, BRUSH, VINE,
    MOSSY_COBBLESTONE, MOSSY_COBBLESTONE_STAIRS, MOSSY_COBBLESTONE_SLAB, MOSSY_COBBLESTONE_WALL,
    MOSSY_STONE_BRICKS, MOSSY_STONE_BRICK_STAIRS, MOSSY_STONE_BRICK_SLAB, MOSSY_STONE_BRICK_WALL,
    COBBLESTONE, COBBLESTONE_STAIRS, COBBLESTONE_SLAB, COBBLESTONE_WALL,
    STONE_BRICKS, STONE_BRICK_STAIRS, STONE_BRICK_SLAB, STONE_BRICK_WALL;

    /**
     * Picks a stub class by the name's ending, while Bukkit returns the server's own
     * implementation.
     */
    public BlockData createBlockData() {
        if (name().endsWith("_STAIRS")) return new Stairs(this);
        if (name().endsWith("_SLAB")) return new Slab(this);
        return name().endsWith("_WALL") ? new Wall(this) : new BlockData(this);
    }
}
