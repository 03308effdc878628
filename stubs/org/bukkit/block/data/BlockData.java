// Bukkit API stand-in.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData {
    private final Material material;
    /**
     * Every block data here can be waterlogged; in Bukkit only Waterlogged types can.
     */
    private boolean waterlogged;

    public BlockData(Material material) { this.material = material; }
    public Material getMaterial() { return material; }
    public boolean isWaterlogged() { return waterlogged; }
    public void setWaterlogged(boolean waterlogged) { this.waterlogged = waterlogged; }
}
