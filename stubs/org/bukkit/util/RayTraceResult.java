// Bukkit API stand-in.
package org.bukkit.util;

import org.bukkit.block.Block;

public record RayTraceResult(Block getHitBlock) {}
