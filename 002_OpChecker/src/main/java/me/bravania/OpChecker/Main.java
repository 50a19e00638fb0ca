/*
 * Enforces op and game-mode limits on a Bukkit server. An opped player without opchecker.canbeop
 * loses op, and a player outside survival without opchecker.canbecreative is put back in survival.
 * opCheck does this on login, before each typed command, after chat (moved to the main thread) and
 * in a sweep over all online players every 600 ticks. The /op, /deop and /opcheck commands are
 * handled here too, each behind its own permission, and changes are reported to online holders of
 * opchecker.adminnotify and to the shared logger.
 */
package me.bravania.OpChecker;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Shared logger for all console output: severe for forced de-ops, warning for game-mode
	 * resets, info for command notices and startup.
	 */
	Logger log = Logger.getLogger("Minecraft");

	/**
	 * Called from opCheck once op has been cleared; tells every online opchecker.adminnotify
	 * holder, then writes the same two lines to the log.
	 */
	public void sendOpNotification(Player p) {
		for (Player pl : getServer().getOnlinePlayers()) {
			if (pl.hasPermission("opchecker.adminnotify")) {
				pl.sendMessage(ChatColor.WHITE + "[Server] " + ChatColor.DARK_RED + "Player " + p.getName() + " was not allowed to be opped!");
				pl.sendMessage(ChatColor.WHITE + "[Server] " + ChatColor.DARK_RED + "The player has been de-opped.");
			}
		}
		log.severe("Player " + p.getName() + " was not allowed to be opped!");
		log.severe("The player has been de-opped.");
	}
	
	/**
	 * gm is taken before the reset, so the message names the old mode, e.g. CREATIVE is shown as
	 * "creative".
	 */
	public void sendGmNotification(Player p, GameMode gm) {
		for (Player pl : getServer().getOnlinePlayers()) {
			if (pl.hasPermission("opchecker.adminnotify")) {
				pl.sendMessage(ChatColor.WHITE + "[Server] " + ChatColor.DARK_RED + "Player " + p.getName() + " wasn't allowed to be in " + gm.toString().toLowerCase() + "!");
				pl.sendMessage(ChatColor.WHITE + "[Server] " + ChatColor.DARK_RED + "The player was changed to survival");
			}
		}
		log.warning("Player " + p.getName() + " was not allowed to be in " + gm.toString().toLowerCase() + "!");
		log.warning("The player has been changed to survival.");
	}

	/**
	 * Free-text overload used by the command handlers; the logged line keeps any color codes
	 * embedded in str.
	 */
	public void sendOpNotification(String str) {
		for (Player pl : getServer().getOnlinePlayers()) {
			if (pl.hasPermission("opchecker.adminnotify")) {
				pl.sendMessage(ChatColor.WHITE + "[Server] " + ChatColor.DARK_RED + str);
			}
		}
		log.info(str);
	}

	/**
	 * The player's op flag is put back to wasOp before returning, so callers see no change except
	 * through the result.
	 */
	public boolean canBeOp(Player p) {
		// De-op first so the permission check isn't satisfied by op status alone
		boolean wasOp = p.isOp();
		p.setOp(false);
		boolean allowed = p.hasPermission("opchecker.canbeop");
		p.setOp(wasOp);
		return allowed;
	}
	
	/**
	 * Runs with the player's current op status, so inside opCheck it sees whatever the op step
	 * just before it left.
	 */
	public boolean canBeCreative(Player p) {
		if (p.hasPermission("opchecker.canbecreative")) {
			return true;
		}
		return false;
	}

	public void onEnable() {
		log.info("Welcome to Op Checker by pluginmaker");
		log.info("If there are any bugs, please report them! :)");
		// Registering this instance is what makes the onChat, onLogin and onCommand handlers fire.
		getServer().getPluginManager().registerEvents(this, this);
		// First sweep after 20 ticks, then every 600 ticks (about 30 seconds at 20 ticks per
		// second), catching changes that raise no watched event.
		getServer().getScheduler().runTaskTimer(this, new Runnable() {

			@Override
			public void run() {
				for (Player p : getServer().getOnlinePlayers()) {
					 opCheck(p);
				}
			}
			
		}, 20, 600);
	}

	public void onDisable() {
		log.info("Op Checker is shutting down...");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Looked up by name; only the player branch of /op uses it.
		Player senderp = getServer().getPlayer(sender.getName());
		// Each handled command returns true so Bukkit shows no usage text; other names fall
		// through to false.
		if (cmd.getName().equalsIgnoreCase("op")) {

			// Console branch: no opchecker.op check is made.
			if (!(sender instanceof Player)) {
				// Checks run in order: argument count, online lookup, canBeOp, then grant; e.g.
				// "/op Alex" with Alex offline stops at the lookup message.
				if (args.length < 1) {
					sender.sendMessage(ChatColor.RED + "Usage: /op <player>");
				} else if (getServer().getPlayer(args[0]) == null) {
					sender.sendMessage(ChatColor.RED + "The player '"
							+ args[0]
							+ "' is offline or could not be found. Are they online?");
				} else if (!canBeOp(getServer().getPlayer(args[0]))) {
					sender.sendMessage(ChatColor.RED + "The player '"
							+ args[0] + "' cannot be opped!");
				} else {
					sender.sendMessage(ChatColor.WHITE + "[Server] " + ChatColor.AQUA
							+ "Opped the player '"
							+ getServer().getPlayer(args[0]).getName() + "'.");
					// sender.getName() names whoever issued the command, including the console.
					sendOpNotification(ChatColor.DARK_AQUA + "The player '"
							+ sender.getName() + "' opped '"
							+ getServer().getPlayer(args[0]).getName() + "'.");
					getServer().getPlayer(args[0]).sendMessage(
							ChatColor.YELLOW + "You are now op!");
					// Op is granted only after the messages are sent; the next opCheck can still
					// remove it if the permission is revoked.
					getServer().getPlayer(args[0]).setOp(true);
				}
			} else {
				// For players, opchecker.op is checked before any argument is looked at.
				if (!senderp.hasPermission("opchecker.op")) {
					sender.sendMessage(ChatColor.RED
							+ "You do not have access to that command");
				} else {
					if (args.length < 1) {
						sender.sendMessage(ChatColor.RED
								+ "Usage: /op <player>");
					} else if (getServer().getPlayer(args[0]) == null) {
						sender.sendMessage(ChatColor.RED + "The player '"
								+ args[0]
								+ "' is offline or could not be found. Are they online?");
					} else if (!canBeOp(getServer().getPlayer(args[0]))) {
						sender.sendMessage(ChatColor.RED + "The player '"
								+ args[0] + "' cannot be opped!");
					} else {
						sender.sendMessage(ChatColor.WHITE + "[Server] " + ChatColor.AQUA
								+ "Opped the player '"
								+ getServer().getPlayer(args[0]).getName()
								+ "'.");
						sendOpNotification(ChatColor.DARK_AQUA
								+ "The player '" + sender.getName()
								+ "' opped '"
								+ getServer().getPlayer(args[0]).getName()
								+ "'.");
						getServer().getPlayer(args[0]).sendMessage(
								ChatColor.YELLOW + "You are now op!");
						getServer().getPlayer(args[0]).setOp(true);
					}
				}
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("deop")) {
			// Unlike /op, this permission check applies to console and players alike, and there is
			// no canBeOp check, so any online player can be de-opped.
			if (!sender.hasPermission("opchecker.deop")) {
				sender.sendMessage(ChatColor.RED
						+ "You do not have access to that command");
			} else {
				// Exactly one argument is required, while /op accepts extras and reads only
				// args[0]; "/deop a b" gets the usage line.
				if (args.length != 1) {
					sender.sendMessage(ChatColor.RED
							+ "Usage: /deop <player>");
				} else if (getServer().getPlayer(args[0]) == null) {
					sender.sendMessage(ChatColor.RED + "The player '"
							+ args[0]
							+ "' is offline or could not be found. Are they online?");
				} else {
					sender.sendMessage(ChatColor.WHITE + "[Server] " + ChatColor.AQUA
							+ "Deopped the player '"
							+ getServer().getPlayer(args[0]).getName() + "'.");
					sendOpNotification(ChatColor.DARK_AQUA + "The player '"
							+ sender.getName() + "' deopped '"
							+ getServer().getPlayer(args[0]).getName() + "'.");
					getServer().getPlayer(args[0]).sendMessage(ChatColor.YELLOW + "You are no longer op!");
			
					getServer().getPlayer(args[0]).setOp(false);
				}
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("opcheck")) {
			if (!sender.hasPermission("opchecker.opcheck")) {
				sender.sendMessage(ChatColor.RED + "You do not have access to that command");
			} else {
				if (args.length != 1) {
					sender.sendMessage(ChatColor.RED + "Usage: /opcheck <player>");
				} else if (getServer().getPlayer(args[0]) == null) {
					sender.sendMessage(ChatColor.RED + "The player you tried to check is not online");
				} else if (getServer().getPlayer(args[0]).isOp()) {
					sender.sendMessage(ChatColor.WHITE + "[Server] " + ChatColor.AQUA + "Player '" + ChatColor.WHITE + getServer().getPlayer(args[0]).getName() + ChatColor.AQUA + "' is " + ChatColor.GREEN + "opped" + ChatColor.AQUA + ".");
				} else {
					sender.sendMessage(ChatColor.WHITE + "[Server] " + ChatColor.AQUA + "Player '" + ChatColor.WHITE + getServer().getPlayer(args[0]).getName() + ChatColor.AQUA + "' is " + ChatColor.RED + "not opped" + ChatColor.AQUA + ".");
				}
			}
			return true;
		}
		return false;
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// Fires off the main thread for chat, so the check is handed to the main thread.
		getServer().getScheduler().runTask(this, () -> opCheck(e.getPlayer()));
	}
	
	@EventHandler
	public void onLogin(PlayerLoginEvent e) {
		opCheck(e.getPlayer());
	}
	
	/**
	 * Runs before any typed command executes, including /op itself, so the sender's own op status
	 * is checked first.
	 */
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		opCheck(e.getPlayer());
	}

	public void opCheck(Player p) {
		if (p.isOp()) { 
			// Clearing op first means canBeOp restores it to false, so op comes back only in the
			// allowed branch.
			p.setOp(false);
			if (canBeOp(p)) {
				p.setOp(true);
			} else {
				p.setOp(false);
				sendOpNotification(p);
			}
		}
		// Any mode other than survival counts, e.g. adventure without opchecker.canbecreative is
		// reset; the notice goes out before setGameMode so it still names the old mode.
		if (p.getGameMode() != GameMode.SURVIVAL && !canBeCreative(p)) {
			sendGmNotification(p, p.getGameMode());
			p.setGameMode(GameMode.SURVIVAL);
		}
	}
}
