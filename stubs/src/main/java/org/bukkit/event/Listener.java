// Stand-in for Bukkit's Listener, written from this project's calls: marks a class of event handlers.
package org.bukkit.event;

public interface Listener {
}
