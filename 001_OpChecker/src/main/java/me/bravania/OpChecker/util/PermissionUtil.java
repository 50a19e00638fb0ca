package me.bravania.OpChecker.util;

import me.bravania.OpChecker.Messages;

import org.bukkit.command.CommandSender;

/**
 * A utility class to use with permissions. This class should ONLY contain checking on a CommandSender object.
 */
public class PermissionUtil {
    /**
     * Sent through Messages.sendError whenever a check fails and sendNoPermMsg is true.
     */
    public static final String noPermissionMessage = "You do not have access to that command";
    /**
     * Every plugin permission lives under this node, e.g. "deop" becomes "opchecker.deop".
     */
    private static final String permConstant = "opchecker.";
    /**
     * Checks to see if the player has the permission plus the permConstant.
     * @param p The player to check.
     * @param permission The permission to check. Constant will be put in front of this.
     * @param sendNoPermMsg If we should send the no permission message.
     * @return true if has permission, false if not.
     */
    public static Boolean hasPermission(CommandSender p, String permission, Boolean sendNoPermMsg) {
        return hasPermissionRaw(p, permConstant + permission, sendNoPermMsg);
    }

    /**
     * Checks to see if the player has the permission.
     * @param p The CommandSender to check.
     * @param permission The permission to check.
     * @param sendNoPermMsg If we should send the no permission message.
     * @return true if has permission, false if not.
     */
    public static Boolean hasPermissionRaw(CommandSender p, String permission, Boolean sendNoPermMsg) {
        // Delegates to the sender's own permission check, which covers console and players alike.
        if (p.hasPermission(permission))
            return true;
        // Unboxed Boolean; a null sendNoPermMsg throws a NullPointerException here.
        if (sendNoPermMsg)
            Messages.sendError(p, noPermissionMessage);
        // Returns false on denial whether or not a message was sent.
        return false;
    }
}
