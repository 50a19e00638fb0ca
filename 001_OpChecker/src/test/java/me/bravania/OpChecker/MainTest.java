package me.bravania.OpChecker;

import static org.bukkit.ChatColor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.PluginTest;
import org.junit.jupiter.api.Test;

/**
 * 001 as the server loads it: plugin.yml, Main, onEnable, then console lines, events and the sweep.
 */
class MainTest extends PluginTest {
    private static final String prefix = WHITE + "[Server] ";

    @Test
    void enableSavesConfigAndStartsTheSweep() throws Exception {
        // Nothing is written to config.yml first, so the shutdown-on-disable line comes from the
        // bundled defaults.
        assertTrue(start().contains("INFO: Shutdown on disable has been enabled."));
        // Enable copies the bundled config.yml into plugins/OpChecker unchanged.
        assertEquals(Files.readString(Path.of("target/classes/config.yml")),
                Files.readString(folder.toPath().resolve("plugins/OpChecker/config.yml")));
        // The first task handed to the scheduler must be timed 20 and 150; it is the sweep that
        // the end of this test waits for.
        assertArrayEquals(new long[] {20, 150}, server.getScheduler().timings.get(0));
        // No event follows the gamemode line, so only the scheduled sweep can put Bob back to
        // survival, and the sleep gives it time to run.
        run("join Bob", "gamemode creative Bob");
        Thread.sleep(2000);
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Bob").getGameMode());
    }

    @Test
    void opCheckDeopsPlayersNotAllowedAndTellsAdmins() throws Exception {
        // Bob and Cid begin opped, but only Cid holds opchecker.canbeop, so Bob's join deops him
        // while Cid keeps op. Ann joins first with adminnotify, so she is online to be told.
        start("Bob", "Cid");
        String out = run("perm Ann opchecker.adminnotify", "perm Cid opchecker.canbeop", "join Ann", "join Cid", "join Bob");
        assertFalse(Bukkit.getPlayer("Bob").isOp());
        assertTrue(Bukkit.getPlayer("Cid").isOp());
        assertTold(out, prefix + RED + "Player Bob was not allowed to be opped! Player has been de-opped", "Ann");
    }

    @Test
    void gameModeCheckMovesPlayersToTheDefaultAndKeepsOp() throws Exception {
        // Cid is opped but may not stay in creative, while Dan holds opchecker.othergm. The one
        // place by Dan checks every online player, so Cid goes back to survival and Dan stays in
        // creative.
        start("Cid");
        String out = run("perm Ann opchecker.adminnotify", "perm Cid opchecker.canbeop", "perm Dan opchecker.othergm",
                "join Ann", "join Cid", "join Dan", "gamemode creative Cid", "gamemode creative Dan", "place Dan");
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Cid").getGameMode());
        // Correcting the game mode must leave op untouched.
        assertTrue(Bukkit.getPlayer("Cid").isOp());
        assertEquals(GameMode.CREATIVE, Bukkit.getPlayer("Dan").getGameMode());
        assertTold(out, prefix + YELLOW + "Player Cid was not allowed to be in creative! Player has been changed to survival", "Ann");
    }

    @Test
    void checksRunOnEachHandledEvent() throws Exception {
        start();
        run("join Ann", "join Bob");
        // Each line fires a different handled event: a rejoin, a command by Bob, a block place, a
        // block damage and a quit. Each one must reset Ann, though Bob caused it.
        for (String line : new String[] {"join Bob", "as Bob opcheck Ann", "place Bob", "damage Bob", "quit Bob"}) {
            run("gamemode creative Ann", line);
            assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Ann").getGameMode(), line);
        }
    }

    @Test
    void opcheckTellsWhetherAPlayerIsOp() throws Exception {
        start("Bob");
        run("perm Bob opchecker.canbeop", "join Bob", "join Ann");
        // The two replies differ in spacing: the opped one has a space on both sides of the colour
        // code, the other only before it.
        assertEquals(Messages.serverMsg + BLUE + "Player 'Bob' is " + GREEN + " opped\n", run("opcheck Bob"));
        assertEquals(Messages.serverMsg + BLUE + "Player 'Ann' is " + RED + "not opped\n", run("opcheck Ann"));
        // Bo only begins a name, and with exact names in force here no one is found; the last test
        // turns useexactplayernames off so that Bo matches Bob.
        assertTrue(run("opcheck Bo").contains("not online"));
        // an op refused a command stays op
        assertTrue(run("as Bob opcheck Ann").contains("to Bob: " + RED + "You do not have access to that command"));
        assertTrue(Bukkit.getPlayer("Bob").isOp());
    }

    @Test
    void commandsRefuseWrongArgumentsOfflineTargetsAndSendersWithoutPermission() throws Exception {
        start();
        run("join Ann");
        // For each command, no argument gives the usage line and the unknown name Zed gives a red
        // reply that mentions online. Ann, neither op nor holding any permission, is refused.
        for (String command : new String[] {"opcheck", "op", "deop"}) {
            assertTrue(run(command).contains("Usage: /" + command + " <player>"), command);
            String out = run(command + " Zed");
            assertTrue(out.startsWith(RED + "The player ") && out.contains("online"), out);
            assertTrue(run("as Ann " + command + " Ann").contains("to Ann: " + RED + "You do not have access"), command);
        }
    }

    @Test
    void opOpsAllowedPlayersAndTellsEveryone() throws Exception {
        start();
        run("perm Ann opchecker.adminnotify", "perm Bob opchecker.canbeop", "join Ann", "join Bob", "join Cid");
        // From the console, op tells the console, each adminnotify holder (naming CONSOLE as the
        // sender) and the new op.
        String out = run("op Bob");
        assertTrue(Bukkit.getPlayer("Bob").isOp());
        assertTold(out, prefix + AQUA + "Opped the player Bob");
        assertTold(out, prefix + DARK_AQUA + "Player CONSOLE has opped Bob", "Ann");
        assertTrue(out.contains("to Bob: " + YELLOW + "You are now op!"));
        // Cid lacks opchecker.canbeop, so the refusal is the whole output.
        assertEquals(RED + "The player 'Cid' cannot be opped!\n", run("op Cid"));
        assertFalse(Bukkit.getPlayer("Cid").isOp());
    }

    @Test
    void deopDeopsAndTellsEveryone() throws Exception {
        start("Bob");
        run("perm Ann opchecker.adminnotify", "perm Ann opchecker.deop", "perm Bob opchecker.canbeop", "join Ann", "join Bob");
        // Ann is not op, yet opchecker.deop lets her deop Bob; as both sender and adminnotify
        // holder she gets the confirmation and the notice.
        String out = run("as Ann deop Bob");
        assertFalse(Bukkit.getPlayer("Bob").isOp());
        assertTrue(out.contains("to Ann: " + prefix + AQUA + "De-opped the player Bob"));
        assertTold(out, prefix + DARK_AQUA + "Player Ann has de-opped Bob", "Ann");
        assertTrue(out.contains("to Bob: " + YELLOW + "You are no longer op!"));
    }

    @Test
    void opcheckerReloadReadsTheConfigAgain() throws Exception {
        start();
        run("perm Ann opchecker.opchecker", "join Ann", "join Bob");
        // A missing or wrong subcommand gives the reload usage. Reload itself needs
        // opchecker.reload on top of opchecker.opchecker, so Bob, holding neither, is refused too.
        assertTrue(run("as Ann opchecker").contains("Usage: /opchecker reload"));
        assertTrue(run("as Ann opchecker load").contains("Usage: /opchecker reload"));
        assertTrue(run("as Ann opchecker reload").contains("to Ann: " + RED + "You do not have access"));
        assertTrue(run("as Bob opchecker reload").contains("to Bob: " + RED + "You do not have access"));
        // The file changes while the plug-in runs; after the reload command, the next place moves
        // Ann into creative, so the new default is in force.
        write("plugins/OpChecker/config.yml", "defaultgamemode: creative\n");
        run("perm Ann opchecker.reload");
        assertTrue(run("as Ann opchecker reload").contains("to Ann: " + Messages.serverMsg + BLUE + "Reloaded OpChecker config"));
        run("place Ann");
        assertEquals(GameMode.CREATIVE, Bukkit.getPlayer("Ann").getGameMode());
    }

    @Test
    void opWhitelistDeopsOperatorsNotOnItAtEnable() throws Exception {
        // With the whitelist on, enable deops every operator not on it; the entry alice keeps
        // Alice, so names match ignoring case.
        write("plugins/OpChecker/config.yml", "useopwhitelist: true\nopwhitelist: [alice]\n");
        assertTrue(start("Alice", "Bob").contains("INFO: The op whitelist has been enabled."));
        assertEquals(1, Bukkit.getOperators().size());
        assertEquals("Alice", Bukkit.getOperators().iterator().next().getName());
        run("perm Bob opchecker.canbeop", "join Bob");
        // Being off the whitelist outweighs opchecker.canbeop, so Bob still cannot be opped.
        assertEquals(RED + "The player 'Bob' cannot be opped!\n", run("op Bob"));
    }

    @Test
    void disableChecksOnceMoreThenStopsTheServerOrComesBack() throws Exception {
        write("plugins/OpChecker/config.yml", "shutdownondisable: false\n");
        start();
        run("join Bob", "gamemode creative Bob");
        // With shutdown off, reload disables the plug-in and its last check puts Bob back to
        // survival. The plug-in is then enabled again, and the place after it shows the checks
        // still run.
        assertTrue(run("reload").contains("INFO: Doing last op check"));
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Bob").getGameMode());
        run("gamemode creative Bob", "place Bob");
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Bob").getGameMode());
        write("plugins/OpChecker/config.yml", "shutdownondisable: true\n");
        // This reload still disables under the old false setting and re-enables reading true, so
        // only the next reload stops the server. That makes server.run return false.
        run("reload");
        assertFalse(server.run("reload"));
        assertTrue(run().contains("The server is now shutting down."));
    }

    @Test
    void inexactNamesMatchPartlyAndABadDefaultGameModeFallsBackToSurvival() throws Exception {
        // flying is no GameMode, so enable warns and falls back to survival, which the place below
        // applies to Bob.
        write("plugins/OpChecker/config.yml", "useexactplayernames: false\ndefaultgamemode: flying\n");
        assertTrue(start().contains("WARNING: The default gamemode config option is invalid! Using Survival mode as default."));
        run("join Bob", "gamemode creative Bob", "place Bob");
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Bob").getGameMode());
        assertTrue(run("opcheck Bo").contains("Player 'Bob' is "));
    }
}
