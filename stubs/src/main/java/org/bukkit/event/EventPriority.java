// Stand-in for Bukkit's EventPriority, written from this project's calls.
package org.bukkit.event;

public enum EventPriority {
    /**
     * Only two of Bukkit's six priorities.
     */
    LOWEST, NORMAL
}
