// Stand-in for Bukkit's CommandSender, written from this project's calls: the console, and the base
// of every player.
package org.bukkit.command;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CommandSender {
    private final String name;
    private volatile boolean op;
    /** The permission nodes given to this sender. */
    public final Set<String> permissions = ConcurrentHashMap.newKeySet();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }

    /**
     * As a server has it for a node that no plugin.yml declares: given, or else held by operators.
     */
    public boolean hasPermission(String node) {
        return permissions.contains(node) || op;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }
}
