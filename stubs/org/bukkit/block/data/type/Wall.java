// Bukkit API stand-in.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public class Wall extends BlockData {
    /**
     * Lacks Bukkit's LOW height.
     */
    public enum Height { NONE, TALL }

    private final Height[] heights = {Height.NONE, Height.NONE, Height.NONE, Height.NONE};
    private boolean up = true;

    public Wall(Material material) { super(material); }
    public boolean isUp() { return up; }
    public void setUp(boolean up) { this.up = up; }
    public Height getHeight(BlockFace face) { return heights[face.ordinal()]; }
    public void setHeight(BlockFace face, Height height) { heights[face.ordinal()] = height; }
}
