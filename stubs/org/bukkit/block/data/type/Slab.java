// Bukkit API stand-in.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class Slab extends BlockData {
    /**
     * Lacks Bukkit's DOUBLE type.
     */
    public enum Type { TOP, BOTTOM }

    private Type type = Type.BOTTOM;

    public Slab(Material material) { super(material); }
    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
}
