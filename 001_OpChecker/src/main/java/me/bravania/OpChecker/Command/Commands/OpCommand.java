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
 * The '/op' command.
 */
public class OpCommand {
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
        // The "opchecker." prefix is added, so this checks "opchecker.op".
        if (!(Main.hasPermission(sender, "op", true)))
            return;
        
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
        // Only online players can be opped through this command.
        if (pl == null) {
            // if the player doesn't exist, send that information
            sender.sendMessage(ChatColor.RED + "The player '" + args[0] + "' is offline or could not be found. Are they online?");
            return;
        }
        
        // fourth, check if the player can be opped
        if (!m.canBeOp(pl)) {
            // player cannot be opped
            sender.sendMessage(ChatColor.RED + "The player '" + Bukkit.getPlayer(args[0]).getName() + "' cannot be opped!");
            return;
        }
        
        // fifth, send messages
        Main.sendOpCheckMessage(Main.MessageType.YOUOPPLAYER, sender, Bukkit.getPlayer(args[0]), null);
        Main.sendOpCheckMessage(Main.MessageType.OPPLAYER, sender, Bukkit.getPlayer(args[0]), null);
        Main.sendOpCheckMessage(Main.MessageType.YOUNOWOP, sender, Bukkit.getPlayer(args[0]), null);
            
        // sixth, actually set op
        pl.setOp(true);

    }
}
