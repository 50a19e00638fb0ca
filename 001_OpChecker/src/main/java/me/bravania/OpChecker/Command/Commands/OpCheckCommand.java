package me.bravania.OpChecker.Command.Commands;

import me.bravania.OpChecker.Main;
import me.bravania.OpChecker.Messages;
import me.bravania.OpChecker.util.PlayerUtil;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The '/opcheck' command.
 */
public class OpCheckCommand {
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
        // The "opchecker." prefix is added, so this checks "opchecker.opcheck".
        if (!Main.hasPermission(sender, "opcheck", true))
            return;
        
        // second, if there are no arguments,
        // or more than 1 argument,
        // send help
        if (args.length != 1) {
            // Exactly one argument, the player to inspect, is accepted.
            Messages.sendUsage(sender, cmd, label);
            return;
        }
        
        // third, see if player is online
        Player pl = PlayerUtil.getPlayer(args[0], m.data.getUseExactPlayerNames());
        // Only online players can be checked; offline operators are reported as not found.
        if (pl == null) {
            sender.sendMessage(ChatColor.RED + "The player you tried to check is not online");
            return;
        }
        
        // fourth, see if player is op
        sender.sendMessage(Messages.serverMsg + ChatColor.BLUE + "Player '" + pl.getName() +  "' is " + ((!pl.isOp()) ? ChatColor.RED + "not" : ChatColor.GREEN) + " opped");
        return;
    }
}
