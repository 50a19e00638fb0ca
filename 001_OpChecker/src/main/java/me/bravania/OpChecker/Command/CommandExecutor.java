package me.bravania.OpChecker.Command;

import me.bravania.OpChecker.Command.Commands.DeopCommand;
import me.bravania.OpChecker.Command.Commands.OpCheckCommand;
import me.bravania.OpChecker.Command.Commands.OpCheckerCommand;
import me.bravania.OpChecker.Command.Commands.OpCommand;
import me.bravania.OpChecker.Main;
import me.bravania.OpChecker.Messages;
import me.bravania.OpChecker.util.PlayerUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The basic command executor.
 */
public class CommandExecutor {
    /**
     * The default execute command. Executes the various commands.
     * @param m The main instance.
     * @param sender The sender who executed the command.
     * @param cmd The command that was executed.
     * @param args The arguments of the command executed.
     * @param label The label of the command executed.
     */
    public static void Execute(Main m, CommandSender sender, Command cmd, String args[], String label) {
        // The sender is resolved as a player by its own name; for the console or a command block
        // no online player matches, so p is null and every handler must accept that.
        Player p = PlayerUtil.getPlayer(sender.getName(), m.data.getUseExactPlayerNames()); 
        // Matching is on the registered command name, lowercased, not on the label, so aliases
        // reach the same handler.
        switch(cmd.getName().toLowerCase()) {
        case "opcheck":
            OpCheckCommand.Execute(m, cmd, label, args, sender, p);
            return;
        case "opchecker":
            OpCheckerCommand.Execute(m, cmd, label, args, sender, p);
            return;
        case "op":
            OpCommand.Execute(m, cmd, label, args, sender, p);
            return;
        case "deop":
            DeopCommand.Execute(m, cmd, label, args, sender, p);
            return;
        }

        // Only reached when a command is routed here whose name matches none of the cases above.
        Messages.sendError(sender, "An OpChecker command was not found. Please contact pluginmaker to fix it!");
    }
}
