package me.bravania.OpChecker;

import static org.bukkit.ChatColor.*;
import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.PluginTest;
import org.junit.jupiter.api.Test;

/**
 * 002 as the server loads it: plugin.yml, Main, onEnable, then console lines, events and the sweep.
 */
class MainTest extends PluginTest {
	private static final String prefix = WHITE + "[Server] ";

	/**
	 * Counts matches of the regex text in out. With limit -1 trailing empty pieces are kept, so
	 * "aXbX" split on X gives three pieces and a count of two.
	 */
	private static int count(String out, String text) {
		return out.split(text, -1).length - 1;
	}

	@Test
	void enableRegistersTheChecksAndDisableSaysGoodbye() throws Exception {
		String out = start();
		assertTrue(out.contains("INFO: Welcome to Op Checker by pluginmaker\nINFO: If there are any bugs"), out);
		// Here the first scheduled task is timed 20 and 600, and the sleep below lets the sweep
		// reset Bob with no event.
		assertArrayEquals(new long[] {20, 600}, server.getScheduler().timings.get(0));
		run("join Bob", "gamemode creative Bob");
		Thread.sleep(2000);
		assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Bob").getGameMode());
		// Stopping runs onDisable, which prints the goodbye line.
		assertTrue(run("stop").contains("INFO: Op Checker is shutting down..."));
	}

	@Test
	void opCheckOnLoginDeopsPlayersNotAllowedAndTellsAdminsLoggingOnce() throws Exception {
		start("Bob", "Cid");
		String out = run("perm Ann opchecker.adminnotify", "perm Dan opchecker.adminnotify", "perm Cid opchecker.canbeop",
				"join Ann", "join Dan", "join Cid", "join Bob");
		assertFalse(Bukkit.getPlayer("Bob").isOp());
		assertTrue(Bukkit.getPlayer("Cid").isOp());
		// Each of the two adminnotify holders gets the notice, yet the SEVERE log line appears
		// once, not once per admin.
		for (String admin : new String[] {"Ann", "Dan"})
			assertTrue(out.contains("to " + admin + ": " + prefix + DARK_RED + "Player Bob was not allowed to be opped!"), out);
		assertEquals(1, count(out, "SEVERE: Player Bob was not allowed to be opped!"));
	}

	@Test
	void gameModeCheckOnChatAndCommandsSetsSurvivalAndTellsAdminsLoggingOnce() throws Exception {
		start();
		run("perm Ann opchecker.adminnotify", "perm Eve opchecker.adminnotify", "perm Dan opchecker.canbecreative",
				"join Ann", "join Eve", "join Bob", "join Dan", "gamemode creative Dan");
		for (String line : new String[] {"chat Bob hello", "as Bob opcheck Bob"}) {
			String out = run("gamemode creative Bob", line);
			assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Bob").getGameMode(), line);
			// The admin text says wasn't while the log line says was not; both strings are pinned.
			assertTrue(out.contains("to Ann: " + prefix + DARK_RED + "Player Bob wasn't allowed to be in creative!"), out);
			assertEquals(1, count(out, "WARNING: Player Bob was not allowed to be in creative!"));
		}
		// Dan holds opchecker.canbecreative, so the checks leave his creative mode alone.
		assertEquals(GameMode.CREATIVE, Bukkit.getPlayer("Dan").getGameMode());
	}

	@Test
	void opFromTheConsoleOrAPlayerOpsAllowedPlayersAndTellsThem() throws Exception {
		start();
		run("perm Ann opchecker.adminnotify", "perm Ann opchecker.op", "perm Bob opchecker.canbeop", "perm Cid opchecker.canbeop",
				"join Ann", "join Bob", "join Cid", "join Dan");
		String out = run("op Bob");
		assertTrue(Bukkit.getPlayer("Bob").isOp());
		assertTrue(out.startsWith(prefix + AQUA + "Opped the player 'Bob'.\n"), out);
		// The console op notice carries two colour codes back to back, dark red then dark aqua.
		assertTrue(out.contains("to Ann: " + prefix + DARK_RED + DARK_AQUA + "The player 'CONSOLE' opped 'Bob'."), out);
		assertTrue(out.contains("to Bob: " + YELLOW + "You are now op!"), out);
		out = run("as Ann op Cid");
		assertTrue(Bukkit.getPlayer("Cid").isOp());
		assertTrue(out.contains("to Ann: " + prefix + AQUA + "Opped the player 'Cid'."), out);
		assertTrue(out.contains("to Cid: " + YELLOW + "You are now op!"), out);
		// Dan lacks opchecker.canbeop, so op is refused, and the refusal goes only to whoever sent
		// the command.
		assertEquals(RED + "The player 'Dan' cannot be opped!\n", run("op Dan"));
		assertEquals("to Ann: " + RED + "The player 'Dan' cannot be opped!\n", run("as Ann op Dan"));
		assertFalse(Bukkit.getPlayer("Dan").isOp());
	}

	@Test
	void deopAndOpcheck() throws Exception {
		start("Bob");
		run("perm Ann opchecker.deop", "perm Ann opchecker.opcheck", "perm Bob opchecker.canbeop", "join Ann", "join Bob");
		// The opcheck reply shows the name in white inside aqua quotes.
		assertTrue(run("as Ann opcheck Bob").contains("to Ann: " + prefix + AQUA + "Player '" + WHITE + "Bob" + AQUA + "' is " + GREEN + "opped"));
		String out = run("as Ann deop Bob");
		assertFalse(Bukkit.getPlayer("Bob").isOp());
		assertTrue(out.contains("to Ann: " + prefix + AQUA + "Deopped the player 'Bob'."), out);
		assertTrue(out.contains("to Bob: " + YELLOW + "You are no longer op!"), out);
		assertTrue(run("opcheck Bob").contains(RED + "not opped"));
	}

	@Test
	void commandsRefuseWrongArgumentsOfflineTargetsAndSendersWithoutPermission() throws Exception {
		start();
		run("join Ann");
		for (String command : new String[] {"op", "deop", "opcheck"}) {
			assertEquals(RED + "Usage: /" + command + " <player>\n", run(command), command);
			String out = run(command + " Zed");
			assertTrue(out.startsWith(RED + "The player ") && out.contains("online"), out);
			assertEquals("to Ann: " + RED + "You do not have access to that command\n", run("as Ann " + command + " Ann"), command);
		}
		// Once Ann holds opchecker.op, a bare op gets past the permission check and she is shown
		// the usage.
		assertEquals("to Ann: " + RED + "Usage: /op <player>\n", run("perm Ann opchecker.op", "as Ann op"));
	}
}
