// Bukkit API stand-in.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Server {
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private final World world = new World();

    public Server() throws Exception {
        String yml = new String(Server.class.getResourceAsStream("/plugin.yml").readAllBytes());
        String main = yml.lines().filter(line -> line.startsWith("main:")).findFirst().orElseThrow().substring(5).trim();
        ((JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance()).enable(this);
    }

    /**
     * Returns the server itself; Bukkit returns a separate PluginManager.
     */
    public Server getPluginManager() { return this; }
    /**
     * The plugin argument is ignored.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
            }
        }
    }

    public void schedule(BukkitRunnable task, long delay, long period) { tasks.put(task, new long[] {delay, period}); }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tasks.keySet().removeIf(BukkitRunnable::isCancelled);
            tasks.forEach((task, wait) -> {
                if (--wait[0] > 0) return;
                wait[0] = wait[1];
                task.run();
            });
        }
    }

    /** A player looking at the block 0 65 -2, brush in hand, hand up. */
    public Player join() {
        Player player = new Player(world, new Location(0.5, 65.5, 0.5, new Vector(0, 0, -1)));
        player.getInventory().setItem(0, new ItemStack(Material.BRUSH, 1));
        player.setHandRaised(true);
        return player;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Player player = server.join();
        var block = player.getWorld().getBlockAt(0, 65, -2);
        for (String name : args.length > 0 ? args : new String[] {"MOSSY_COBBLESTONE", "MOSSY_STONE_BRICK_SLAB"}) {
            try {
                block.setType(Material.valueOf(name));
            } catch (IllegalArgumentException e) {
                System.out.println(name + ": no such material");
                continue;
            }
            server.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
            server.tick(40);
            System.out.println(name + " -> " + block.getType() + "; vines: " + player.getInventory().count(Material.VINE));
        }
    }
}
