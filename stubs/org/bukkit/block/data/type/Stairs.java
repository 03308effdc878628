// Bukkit API stand-in.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public class Stairs extends BlockData {
    public enum Half { TOP, BOTTOM }
    /**
     * Only two of Bukkit's five stair shapes exist here.
     */
    public enum Shape { STRAIGHT, OUTER_LEFT }

    private BlockFace facing = BlockFace.NORTH;
    private Half half = Half.BOTTOM;
    private Shape shape = Shape.STRAIGHT;

    public Stairs(Material material) { super(material); }
    public BlockFace getFacing() { return facing; }
    public void setFacing(BlockFace facing) { this.facing = facing; }
    public Half getHalf() { return half; }
    public void setHalf(Half half) { this.half = half; }
    public Shape getShape() { return shape; }
    public void setShape(Shape shape) { this.shape = shape; }
}
