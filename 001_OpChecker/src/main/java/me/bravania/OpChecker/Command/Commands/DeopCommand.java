package me.bravania.OpChecker.Command.Commands;

import me.bravania.OpChecker.Main;
import me.bravania.OpChecker.Messages;
import me.bravania.OpChecker.util.PlayerUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The '/deop' command.
 */
public class DeopCommand {
    /**
     * Execute a basic command. Don't execute this directly! Instead use {@link me.bravania.OpChecker.Command.CommandExecutor}
     * @param m The main instance.
     * @param cmd The command that was executed.
     * @param label The label of the command executed.
     * @param args The arguments of the command executed.
     * @param sender The sender who executed the command.
     * @param p The player (may be null).
     */
    public static void Execute(Main m, Command cmd, String label, String args[], CommandSender sender, Player p) {
        // first, check for perms!
        if (!Main.hasPermission(sender, "deop", true)) {
            // The permission check has already told the sender they lack access, so nothing more
            // is sent.
            return;
        }
        // second, if there are no arguments,
        // or more than 1 argument,
        // send help
        if (args.length != 1) {
            // Exactly one argument, the target player's name, is accepted.
            Messages.sendUsage(sender, cmd, label);
            return;
        }
        // third, check if the player exists
        Player pl = PlayerUtil.getPlayer(args[0], m.data.getUseExactPlayerNames());
        // With inexact matching a partial name may resolve to a different online player than the
        // one typed.
        if (pl == null) {
            // if the player doesn't exist, send that information
            sender.sendMessage(ChatColor.RED + "The player '" + args[0] + "' is offline or could not be found. Are they online?");
            return;
        }
        // fourth, send messages
        Main.sendOpCheckMessage(Main.MessageType.YOUDEOPPLAYER, sender, Bukkit.getPlayer(args[0]), null);
        Main.sendOpCheckMessage(Main.MessageType.DEOPPLAYER, sender, Bukkit.getPlayer(args[0]), null);
        Main.sendOpCheckMessage(Main.MessageType.YOUNOLONGEROP, sender, Bukkit.getPlayer(args[0]), null);
        // fifth, actually deop the player
        pl.setOp(false);
    }
}
