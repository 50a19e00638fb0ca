/*
 * Enforces who may hold operator status and which game mode players may use, reacting to events, a
 * repeating timer, and plugin start and stop. onEnable registers the listeners, starts the timer
 * and loads the config into an OpCheckerData held in data, which the checks read, so loadConfig
 * must run before any sweep. checkAllPlayers de-ops online players who lack permission or
 * whitelisting and resets those outside the default game mode, notifying admins and the console.
 * Permission checks go through a static helper that briefly strips op status so only explicit
 * permissions count.
 */
package me.bravania.OpChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import me.bravania.OpChecker.Command.CommandExecutor;
import me.bravania.OpChecker.util.PermissionUtil;
import me.bravania.OpChecker.util.PlayerUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    static Logger log = Logger.getLogger("Minecraft");
    /**
     * Null until loadConfig runs; each call to loadConfig replaces it with a fresh object.
     */
    public OpCheckerData data = null;

    public void onEnable() {
        getServer().getPluginManager().registerEvents(new Listeners(this),this);
        // Delay of 20 ticks, then every 150 ticks, so at the usual 20 ticks per second the first
        // sweep comes after about a second and then every 7.5 seconds; the sweep is skipped while
        // no player is online.
        getServer().getScheduler().runTaskTimer(this, new Runnable() { 
            public void run() {
                if (PlayerUtil.getPlayerCount() != 0)
                    checkAllPlayers();
            } 
        }, 20, 150);
        // Writes the bundled default config only when none exists, so loadConfig has a file to
        // read.
        saveDefaultConfig();
        loadConfig();
        // Must follow loadConfig, since the game-mode check reads data.
        this.checkAllPlayers();
        // Applies to every operator, including offline ones. The name must match a whitelist entry,
        // ignoring case, as in canBeOp.
        if (data.getOpWhitelistEnabled()) {
            log.info("The op whitelist has been enabled. De-opping players that are not on this whitelist...");
            for (OfflinePlayer p : Bukkit.getOperators()) {
                if(data.getOpWhiteList().stream().noneMatch(p.getName()::equalsIgnoreCase))
                    p.setOp(false);
            }
        }
        if (data.getShutdownOnDisable()) {
            log.info("Shutdown on disable has been enabled. When this plugin shuts down, the server will shut down.");
        }
    }

    /**
     * Runs one final sweep, then stops the whole server if shutdownondisable was set.
     */
    public void onDisable() {
        log.info("Doing last op check");
        this.checkAllPlayers();
        if (data.getShutdownOnDisable()) {
            log.info("Op Checker has been disabled. The server is now shutting down.");
            Bukkit.shutdown();
        }
    }

    /**
     * Gathers online players holding adminnotify under the op-stripped check below and hands them,
     * with the offending name, to Messages.sendOpWarning, which also logs at severe level.
     */
    public void sendOpNotification(Player noOpPlayer) {
        List<Player> permPlayers = new ArrayList<Player>();
        for (Player pl : PlayerUtil.getOnlinePlayers()) {
            if (hasPermission(pl, "adminnotify", false))
                permPlayers.add(pl);
        }
        Messages.sendOpWarning(permPlayers, noOpPlayer.getName());
    }

    public void sendGmNotification(Player noGmPlayer, GameMode gm) {
        List<Player> permPlayers = new ArrayList<Player>();
        for (Player pl : Bukkit.getOnlinePlayers()) {
            if (hasPermission(pl, "adminnotify", false))
                permPlayers.add(pl);
        }
        // Both modes are passed lower-cased, so CREATIVE is shown as creative.
        Messages.sendGMWarning(permPlayers, noGmPlayer.getName(), gm.toString().toLowerCase(),
            data.getDefaultGameMode().toString().toLowerCase());
    }

    /**
     * With the whitelist on, the name must match an entry ignoring case and the player must still
     * hold canbeop; with whitelist [Steve], player steve is checked for canbeop while Alex gets
     * false with no permission check. With the whitelist off, canbeop alone decides.
     */
    public boolean canBeOp(Player p) {
        if (data.getOpWhitelistEnabled()) {
            for (String whitelistName: data.getOpWhiteList()) {
                if (p.getName().equalsIgnoreCase(whitelistName))
                    return hasPermission(p, "canbeop", false);
            }
            return false;
        }
        return hasPermission(p, "canbeop", false);
    }

    public boolean canUseOtherGM(Player p) {
        return hasPermission(p, "othergm", false);
    }

    /**
     * Any sender that is not a Player, such as the console, passes. sendNoPermMsg goes to
     * PermissionUtil unchanged. The op flag is restored on both branches before returning.
     */
    public static boolean hasPermission(CommandSender sender, String permission, Boolean sendNoPermMsg) {
        if (!(sender instanceof Player))
            return true;
        // Ops are temporarily de-opped so the check sees only explicit permissions
        if (sender.isOp()) {
            sender.setOp(false);
            if (PermissionUtil.hasPermission(sender, permission, sendNoPermMsg)) {
                sender.setOp(true);
                return true;
            }
            sender.setOp(true);
            return false;
        }
        if (PermissionUtil.hasPermission(sender, permission, sendNoPermMsg))
            return true;
        return false;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        CommandExecutor.Execute(this, sender, cmd, args, label);
        return true;
    }
    
    /**
     * reloadConfig rereads the file from disk first. Missing keys fall back to useopwhitelist
     * false, shutdownondisable true, useexactplayernames true and defaultgamemode Survival.
     */
    public void loadConfig() {
        this.reloadConfig();
        List<String> opWhitelist = this.getConfig().getStringList("opwhitelist");
        Boolean opWhitelistEnabled = this.getConfig().getBoolean("useopwhitelist", false);
        Boolean shutdownOnDisable = this.getConfig().getBoolean("shutdownondisable", true);
        Boolean useExactPlayerNames = this.getConfig().getBoolean("useexactplayernames", true);
        GameMode defaultGameMode;
        try {
            // The name is trimmed and upper-cased to match the enum constants, so " creative "
            // becomes CREATIVE; an unknown name makes valueOf throw and falls back to SURVIVAL.
            defaultGameMode = GameMode.valueOf(this.getConfig().getString("defaultgamemode", "Survival").trim().toUpperCase());
        } catch (Exception ex) {
            log.warning("The default gamemode config option is invalid! Using Survival mode as default.");
            defaultGameMode = GameMode.SURVIVAL;
        }
        this.data = new OpCheckerData(opWhitelist, opWhitelistEnabled, shutdownOnDisable, useExactPlayerNames, defaultGameMode);
    }

    public void checkAllPlayers() {
        this.opCheck();
        this.gmCheck();
    }

    private void opCheck() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            this.opCheckPlayer(p);
        }
    }

    private void gmCheck() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            this.gmCheckPlayer(p);
        }
    }

    /**
     * Only current ops are examined. Op is removed before canBeOp, so the permission check sees a
     * non-op player, and is restored only if allowed; otherwise admins and the console are told
     * through sendOpCheckMessage.
     */
    private void opCheckPlayer(Player p) {
        if (p.isOp()) {
            p.setOp(false);
            if (this.canBeOp(p)) {
                p.setOp(true);
            } else {
                p.setOp(false);
                sendOpCheckMessage(MessageType.NOOP, null, p, null);
            }
        }
    }

    private void gmCheckPlayer(Player p) {
        // A player in any mode other than the configured default keeps it only with othergm
        // permission.
        if (p.getGameMode() != data.getDefaultGameMode()) {
            if (!this.canUseOtherGM(p)) {
                // The message is sent before the switch so it can name the mode the player was in.
                sendOpCheckMessage(MessageType.NOGM, null, p, p.getGameMode());
                p.setGameMode(data.getDefaultGameMode());
            }
        }
    }

    /**
     * NOOP, NOGM, OPPLAYER and DEOPPLAYER go to each online player holding opchecker.adminnotify
     * and to the console; the YOU types go to a single recipient. sender is read only by OPPLAYER,
     * DEOPPLAYER, YOUOPPLAYER and YOUDEOPPLAYER, and gm only by NOGM, so callers may pass null for
     * the rest.
     */
    public static void sendOpCheckMessage(MessageType type, CommandSender sender, Player p, GameMode gm) {
        final String prefix = ChatColor.WHITE + "[Server] ";
        switch (type) {
            default:
                break;
            case NOOP:
                String noOpMessage = prefix + ChatColor.RED + "Player " + p.getName()
                        + " was not allowed to be opped! Player has been de-opped";
                for (Player pl : Bukkit.getOnlinePlayers()) {
                    if (pl.hasPermission("opchecker.adminnotify"))
                        pl.sendMessage(noOpMessage);
                }
                Bukkit.getConsoleSender().sendMessage(noOpMessage);
                break;
            case NOGM:
                String noGmMessage = prefix + ChatColor.YELLOW + "Player " + p.getName()
                        + " was not allowed to be in " + gm.toString().toLowerCase()
                        + "! Player has been changed to survival";
                for (Player pl : Bukkit.getOnlinePlayers()) {
                    if (pl.hasPermission("opchecker.adminnotify"))
                        pl.sendMessage(noGmMessage);
                }
                Bukkit.getConsoleSender().sendMessage(noGmMessage);
                break;
            case OPPLAYER:
                String opMessage = prefix + ChatColor.DARK_AQUA + "Player " + sender.getName()
                        + " has opped " + p.getName();
                for (Player pl : Bukkit.getOnlinePlayers()) {
                    if (pl.hasPermission("opchecker.adminnotify"))
                        pl.sendMessage(opMessage);
                }
                Bukkit.getConsoleSender().sendMessage(opMessage);
                break;
            case DEOPPLAYER:
                String deOpMessage = prefix + ChatColor.DARK_AQUA + "Player " + sender.getName()
                    + " has de-opped " + p.getName();
                for (Player pl : Bukkit.getOnlinePlayers()) {
                    if (pl.hasPermission("opchecker.adminnotify"))
                        pl.sendMessage(deOpMessage);
                }
                Bukkit.getConsoleSender().sendMessage(deOpMessage);
                break;
            case YOUNOWOP:
                p.sendMessage(ChatColor.YELLOW + "You are now op!");
                break;
            case YOUNOLONGEROP:
                p.sendMessage(ChatColor.YELLOW + "You are no longer op!");
                break;
            case YOUOPPLAYER:
                String youOpMessage = prefix + ChatColor.AQUA + "Opped the player " + p.getName();
                sender.sendMessage(youOpMessage);
                break;
            case YOUDEOPPLAYER:
                String youDeOpMessage = prefix + ChatColor.AQUA + "De-opped the player " + p.getName();
                sender.sendMessage(youDeOpMessage);
                break;
        }
    }

    public static enum MessageType {
        NOOP,
        NOGM,
        OPPLAYER,
        DEOPPLAYER,
        YOUNOWOP,
        YOUNOLONGEROP,
        YOUOPPLAYER,
        YOUDEOPPLAYER,
    }
}
