// Base of the plug-in tests: runs the module's own target/classes in the stand-in server, in a
// temporary server folder, and collects what the console and the players are told and what the
// logger "Minecraft" logs.
package org.bukkit;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

public abstract class PluginTest {
    @TempDir
    protected File folder;
    protected Server server;
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Logger log = Logger.getLogger("Minecraft");
    private final Handler logged = new Handler() {
        public void publish(LogRecord record) {
            System.out.println(record.getLevel() + ": " + record.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    };

    /**
     * Writes a file of the server folder.
     */
    protected void write(String path, String text) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /**
     * Starts the server with these operators and the module's plug-in; gives what it printed.
     */
    protected String start(String... ops) throws IOException {
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        log.addHandler(logged);
        write("ops.txt", String.join("\n", ops));
        server = new Server(folder, new File("target/classes"));
        return run();
    }

    /**
     * Runs console lines; gives what was printed since the last call.
     */
    protected String run(String... lines) {
        for (String line : lines)
            server.run(line);
        String out = printed.toString(StandardCharsets.UTF_8);
        printed.reset();
        return out;
    }

    /**
     * Asserts that the console and each of these players were told message.
     */
    protected static void assertTold(String out, String message, String... players) {
        assertTrue(("\n" + out).contains("\n" + message + "\n"), out);
        for (String player : players)
            assertTrue(out.contains("to " + player + ": " + message + "\n"), out);
    }

    @AfterEach
    void stop() {
        server.run("stop");
        log.removeHandler(logged);
        System.setOut(stdout);
    }
}
