package me.bravania.OpChecker.Command.Commands;

import me.bravania.OpChecker.Main;
import me.bravania.OpChecker.Messages;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The '/opchecker' command.
 */
public class OpCheckerCommand {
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
        // check for opchecker perms
        if (!Main.hasPermission(sender, "opchecker", true)) {
            // The sender has already received the no-permission message.
            return;
        }

        // check arguments
        if (args.length != 1) {
            // Only the single subcommand "reload" is supported.
            Messages.sendUsage(sender, cmd, label);
            return;
        }

        // The subcommand is matched case-insensitively.
        if (args[0].equalsIgnoreCase("reload")) {
            // reload
            if (!Main.hasPermission(sender, "reload", true))
                return;
            m.loadConfig();
            sender.sendMessage(Messages.serverMsg + ChatColor.BLUE + "Reloaded OpChecker config");
            return;
        } else {
            // Any other argument is treated as misuse and shows the usage text.
            Messages.sendUsage(sender, cmd, label);
            return;
        }

    }
}
