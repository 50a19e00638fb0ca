// Stand-in for Bukkit's static entry point, written from this project's calls: each call goes to
// the one running stand-in Server.
package org.bukkit;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }

    public static Player[] getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    /**
     * Every operator the server knows, offline ones included.
     */
    public static Set<OfflinePlayer> getOperators() {
        Set<OfflinePlayer> ops = new HashSet<OfflinePlayer>();
        for (Player p : server.players.values()) {
            if (p.isOp())
                ops.add(p);
        }
        return ops;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    public static void shutdown() {
        server.stopping = true;
    }
}
