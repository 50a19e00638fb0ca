/*
 * Reruns the plugin's full op and game-mode sweep when a player quits, logs in, joins, sends a
 * command, places a block or starts damaging one. Each handler ignores its event's contents and
 * calls checkAllPlayers, so the sweep covers every online player, not just the one who triggered
 * it.
 */
package me.bravania.OpChecker;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

class Listeners implements Listener
{

    /**
     * Plugin whose checkAllPlayers each handler calls; set once by the constructor.
     */
    private Main plugin;

    Listeners(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * LOWEST priority makes these run before handlers at other priorities for the same event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerQuit(PlayerQuitEvent event) {
        this.plugin.checkAllPlayers();
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerLogin(PlayerLoginEvent event) {
        this.plugin.checkAllPlayers();
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerJoin(PlayerJoinEvent event) {
        this.plugin.checkAllPlayers();
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerCommandPreProcess(PlayerCommandPreprocessEvent event) {
        this.plugin.checkAllPlayers();
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onBlockPlace(BlockPlaceEvent event) {
        this.plugin.checkAllPlayers();
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onBlockDamage(BlockDamageEvent event) {
        this.plugin.checkAllPlayers();
    }
}
