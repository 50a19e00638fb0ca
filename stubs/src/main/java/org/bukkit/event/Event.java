// Stand-in for Bukkit's events, written from this project's calls: each is caused by a player,
// whom getPlayer() gives.
package org.bukkit.event;

import org.bukkit.entity.Player;

public class Event {
    private final Player player;

    public Event(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
