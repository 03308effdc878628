// Bukkit API stand-in.
package org.bukkit;

public enum Sound { ITEM_BRUSH_BRUSHING_GRAVEL }
