package me.bravania.OpChecker.util;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * A utility {@link Class} for managing the various Player functions.
 */
public class PlayerUtil {
    /**
     * Checks to see if the player is online.
     * @param name The name of the player to check.
     * @param exact If the name is an exact match.
     * @return true if online, false if not.
     */
    public static Boolean isOnline(String name, Boolean exact) {
        // Delegates entirely to getPlayer, so online means matched under the same exact or inexact
        // rule.
        if (getPlayer(name, exact) != null)
            return true;
        return false;
    }

    /**
     * Get a player from the name.
     * @param name The name of the player.
     * @param exact If the name is an exact match.
     * @return A {@link Player} object if the player is found, and null if not.
     */
    public static Player getPlayer(String name, Boolean exact) {
        // Unboxed Boolean; passing null throws a NullPointerException. Exact mode requires the
        // full name, while Bukkit.getPlayer also accepts a partial match.
        if (exact)
            return Bukkit.getPlayerExact(name);
        else
            return Bukkit.getPlayer(name);
    }

    /**
     * Get a list of online players.
     * @return Array of all online players.
     */
    public static Player[] getOnlinePlayers() {
        // This relies on the Bukkit API version where getOnlinePlayers returns an array.
        return Bukkit.getOnlinePlayers();
    }

    /**
     * Get player count.
     * @return Number of players currently online.
     */
    public static Integer getPlayerCount() {
        // Builds the full online array just to count it.
        return getOnlinePlayers().length;
    }

    /**
     * Get the set of operators.
     * @return The set of operators.
     */
    public static Set<OfflinePlayer> getOps() {
        // Operators are returned as OfflinePlayer, so this includes players who are not online.
        return Bukkit.getOperators();
    }

    /**
     * Kick a player.
     * @param p The player to kick.
     * @param reason The reason for the kick.
     */
    public static void kickPlayer(Player p, String reason) {
        p.kickPlayer(reason);
    }

    /**
     * Kick all online players.
     * @param reason The reason for the kick.
     */
    public static void kickAllPlayers(String reason) {
        // Iterates a snapshot array, so kicking players during the loop does not disturb the
        // iteration.
        for (Player p : getOnlinePlayers()) {
            kickPlayer(p, reason);
        }
    }
}
