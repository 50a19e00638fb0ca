// Stand-in for Bukkit's OfflinePlayer, written from this project's calls: a player the server
// knows, online or not.
package org.bukkit;

public interface OfflinePlayer {
    String getName();

    boolean isOp();

    void setOp(boolean op);
}
