// Stand-in for Bukkit's Player, written from this project's calls: one for each name the server
// knows, online or not.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender implements OfflinePlayer {
    public volatile boolean online;
    private volatile GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name) {
        super(name);
    }

    @Override
    public void sendMessage(String message) {
        super.sendMessage("to " + getName() + ": " + message);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        onMainThread();
        this.gameMode = gameMode;
    }

    @Override
    public void setOp(boolean op) {
        onMainThread();
        super.setOp(op);
    }

    /**
     * A server changes a player only on its main thread, so this stand-in refuses any other.
     */
    private void onMainThread() {
        if (!Thread.currentThread().getName().equals("Server thread"))
            throw new IllegalStateException(getName() + " changed off the main thread");
    }

    /**
     * No kick or quit event fires here, unlike a Bukkit server.
     */
    public void kickPlayer(String reason) {
        sendMessage(reason);
        online = false;
    }
}
