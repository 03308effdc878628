// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.inventory.ItemStack;

/** A player and its inventory of 36 slots; slot 0 is the hand. */
public class Player {
    private final UUID uniqueId = UUID.randomUUID();
    private final ItemStack[] items = new ItemStack[36];
    private final World world;
    private final Location location;
    private boolean handRaised;

    public Player(World world, Location location) {
        this.world = world;
        this.location = location;
    }

    public UUID getUniqueId() { return uniqueId; }
    public boolean isOnline() { return true; }
    public boolean isHandRaised() { return handRaised; }
    public void setHandRaised(boolean handRaised) { this.handRaised = handRaised; }
    public World getWorld() { return world; }
    public Location getLocation() { return location; }
    /**
     * Same as getLocation here; Bukkit adds the eye height.
     */
    public Location getEyeLocation() { return location; }

    public Player getInventory() { return this; }
    public ItemStack getItemInMainHand() { return items[0] == null ? new ItemStack(Material.AIR, 0) : items[0]; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public int firstEmpty() { return Arrays.asList(items).indexOf(null); }
    /**
     * Never merges into existing stacks, unlike Bukkit.
     */
    public void addItem(ItemStack item) { items[firstEmpty()] = item; }
    public int count(Material type) { return Arrays.stream(items).filter(item -> item != null && item.getType() == type).mapToInt(ItemStack::getAmount).sum(); }
}
