/*
 * Holds the settings read by Main.loadConfig: the op whitelist and its switch, whether to stop the
 * server on disable, the exact-name flag and the default game mode. Values are set once by the
 * package-private constructor and exposed only through getters, so changed settings need a fresh
 * object.
 */
package me.bravania.OpChecker;

import java.util.List;

import org.bukkit.GameMode;

public class OpCheckerData {
    private List<String> opWhitelist;
    private Boolean opWhitelistEnabled;
    private Boolean shutdownOnDisable;
    private Boolean useExactPlayerNames;
    private GameMode defaultGameMode;

    OpCheckerData(List<String> opWhitelist, Boolean opWhitelistEnabled, Boolean shutdownOnDisable, Boolean useExactPlayerNames, GameMode defaultGameMode) {
        this.opWhitelist = opWhitelist;
        this.opWhitelistEnabled = opWhitelistEnabled;
        this.shutdownOnDisable = shutdownOnDisable;
        this.useExactPlayerNames = useExactPlayerNames;
        this.defaultGameMode = defaultGameMode;
    }

    public List<String> getOpWhiteList() {
        return this.opWhitelist;
    }

    public Boolean getOpWhitelistEnabled() {
        return this.opWhitelistEnabled;
    }

    public Boolean getShutdownOnDisable() {
        return this.shutdownOnDisable;
    }

    public Boolean getUseExactPlayerNames() {
        return this.useExactPlayerNames;
    }

    public GameMode getDefaultGameMode() {
        return this.defaultGameMode;
    }

}
