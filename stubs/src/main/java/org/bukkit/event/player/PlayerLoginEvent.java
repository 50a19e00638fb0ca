// Stand-in for Bukkit's PlayerLoginEvent, written from this project's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerLoginEvent extends Event {
    public PlayerLoginEvent(Player player) {
        super(player);
    }
}
