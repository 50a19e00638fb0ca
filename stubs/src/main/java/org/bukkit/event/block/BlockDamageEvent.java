// Stand-in for Bukkit's BlockDamageEvent, written from this project's calls.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockDamageEvent extends Event {
    public BlockDamageEvent(Player player) {
        super(player);
    }
}
