/*
 * Formats chat and log messages: warnings about a player refused op or a game mode, and error and
 * usage replies to command senders. Text with & colour codes is turned into Bukkit colours only
 * when sendMsg is asked to, which both warnings do.
 */
package me.bravania.OpChecker;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Messages {
    public static final String serverMsg = ChatColor.WHITE + "[Server] " + ChatColor.RESET;

    /**
     * Each listed player gets two dark-red lines, then the same text is logged once at severe
     * level, even when the list is empty.
     */
    public static void sendOpWarning(List<Player> players, String playerName) {
        for (Player pl : players) {
            sendMsg(pl, "&4Player '&f" + playerName + "&4' was not allowed to be opped!", true);
            sendMsg(pl, "&4The player has been de-opped.", true);
        }
        Main.log.severe("Player " + playerName + " was not allowed to be opped!");
        Main.log.severe("The player has been de-opped.");
    }

    /**
     * Same pattern as sendOpWarning, in yellow and logged at warning level.
     */
    public static void sendGMWarning(List<Player> players, String playerName, String gameModeName, String defaultModeName) {
        for (Player pl : players) {
            sendMsg(pl, "&ePlayer '&f" + playerName + "&e' was not allowed in " + gameModeName + " mode!", true);
            sendMsg(pl, "&eThe player has been switched to " + defaultModeName+ " mode.", true);
        }
        Main.log.warning("Player " + playerName + " was not allowed in " + gameModeName + " mode!");
        Main.log.warning("The player has been switched to " + defaultModeName + " mode.");
    }

    public static void sendUsage(CommandSender sender, Command cmd, String label) {
        // The usage string's <command> placeholder becomes the typed label, so "/<command> reload"
        // with label oc reads "/oc reload".
        sendError(sender, ChatColor.RED + "Usage: " + cmd.getUsage().replaceAll("<command>", label));
    }

    public static void sendError(CommandSender sender, String msg) {
        // Colours are not translated here, so an & in msg is shown as typed.
        sendMsg(sender, ChatColor.RED + msg, false);
    }

    public static void sendMsg(CommandSender sender, String msg, Boolean useColor) {
        if (useColor)
            msg = replaceColorCodes(msg);
        sender.sendMessage(msg);
    }

    /**
     * Replaces colour codes in text.
     *
     * @param text The text to replace the codes in.
     * @return Text with replaced colour codes.
     */
    private static String replaceColorCodes(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
