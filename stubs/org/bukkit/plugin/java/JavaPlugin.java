// Bukkit API stand-in.
package org.bukkit.plugin.java;

import org.bukkit.Server;

public abstract class JavaPlugin {
    private Server server;

    public abstract void onEnable();

    public Server getServer() { return server; }

    /**
     * Bukkit's JavaPlugin has no such method; its server loads and enables plugins itself.
     */
    public final void enable(Server server) {
        this.server = server;
        onEnable();
    }
}
