// Stand-in for Bukkit's Server and for a Minecraft server, written from this project's calls: a
// console program that loads one plug-in jar and plays the game's events from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** Every player the server knows, by lower-case name, online or not. */
    final Map<String, Player> players = new ConcurrentHashMap<String, Player>();
    final CommandSender console = new CommandSender("CONSOLE");
    volatile boolean stopping;
    private final File folder;
    private final File jar;
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private PluginManager pluginManager;
    private JavaPlugin plugin;

    /**
     * Starts the server in folder: reads its ops.txt, then loads and enables the plug-in in jar.
     */
    public Server(File folder, File jar) throws IOException {
        this.folder = folder;
        this.jar = jar;
        Bukkit.server = this;
        console.setOp(true);
        File ops = new File(folder, "ops.txt");
        List<String> names = ops.exists() ? Files.readAllLines(ops.toPath()) : List.of();
        onMainThread(() -> {
            for (String name : names) {
                if (!name.isBlank())
                    player(name.trim()).setOp(true);
            }
            return true;
        });
        run("reload");
    }

    /**
     * java -jar stubs.jar PLUGIN.jar, in the server folder; reads console lines until stop.
     */
    public static void main(String[] args) throws IOException {
        Server server = new Server(new File("."), new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.run(line));
        server.run("stop");
    }

    /**
     * Runs one console line on the main thread, and the tasks it hands there; false once the server
     * is stopping.
     */
    public boolean run(String line) {
        return onMainThread(() -> line(line));
    }

    private boolean onMainThread(Callable<Boolean> task) {
        try {
            boolean result = scheduler.main.submit(task).get();
            scheduler.main.submit(() -> {}).get();
            return result;
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean line(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (commands.containsKey(words[0].toLowerCase()))
                command(console, words, 0);
            else switch (words[0]) {
            case "join":
                call(new PlayerLoginEvent(player(words[1])));
                player(words[1]).online = true;
                call(new PlayerJoinEvent(player(words[1])));
                break;
            case "quit":
                call(new PlayerQuitEvent(player(words[1])));
                player(words[1]).online = false;
                break;
            case "as":
                call(new PlayerCommandPreprocessEvent(player(words[1])));
                command(player(words[1]), words, 2);
                break;
            case "chat":
                // off the main thread, as a server fires chat
                FutureTask<Object> chat = new FutureTask<Object>(() -> {
                    call(new AsyncPlayerChatEvent(player(words[1])));
                    return null;
                });
                new Thread(chat).start();
                chat.get();
                break;
            case "place":
                call(new BlockPlaceEvent(player(words[1])));
                break;
            case "damage":
                call(new BlockDamageEvent(player(words[1])));
                break;
            case "perm":
                player(words[1]).permissions.add(words[2]);
                break;
            case "gamemode":
                player(words[2]).setGameMode(GameMode.valueOf(words[1].toUpperCase()));
                break;
            case "reload":
                disable();
                if (!stopping)
                    load();
                break;
            case "stop":
                stopping = true;
                break;
            default:
                console.sendMessage("Unknown command: " + words[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stopping)
            disable();
        return !stopping;
    }

    private void load() throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        Map<?, ?> declared = (Map<?, ?>) yml.get("commands");
        for (Map.Entry<?, ?> entry : declared.entrySet()) {
            String name = entry.getKey().toString();
            commands.put(name, new Command(name, (String) ((Map<?, ?>) entry.getValue()).get("usage")));
        }
        pluginManager = new PluginManager();
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + yml.get("name")));
        plugin.onEnable();
    }

    private void disable() {
        if (plugin == null)
            return;
        JavaPlugin disabled = plugin;
        plugin = null;
        commands.clear();
        try {
            disabled.onDisable();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Swaps in a fresh PluginManager so the disabled plug-in's handlers stop firing. Bukkit
        // instead keeps one manager and unregisters the plug-in's listeners.
        pluginManager = new PluginManager();
        scheduler.cancelTasks(disabled);
    }

    /**
     * Runs the command words[at] with the words after it as arguments; shows its usage when the
     * plug-in returns false.
     */
    private void command(CommandSender sender, String[] words, int at) {
        Command command = commands.get(words[at].toLowerCase());
        if (command == null)
            sender.sendMessage("Unknown command: " + words[at]);
        else if (!plugin.onCommand(sender, command, words[at], Arrays.copyOfRange(words, at + 1, words.length)))
            sender.sendMessage(command.getUsage().replace("<command>", words[at]));
    }

    private void call(Event event) throws ReflectiveOperationException {
        pluginManager.callEvent(event);
    }

    private Player player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name));
    }

    public Player getPlayerExact(String name) {
        Player p = players.get(name.toLowerCase());
        return p != null && p.online ? p : null;
    }

    /**
     * The online player of that name, ignoring case, or else one whose name starts with it.
     */
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null)
            return exact;
        // Returns the first online name that starts with the text, in map order. Bukkit instead
        // picks the prefix match closest in length to the text.
        for (Player p : getOnlinePlayers()) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase()))
                return p;
        }
        return null;
    }

    public Player[] getOnlinePlayers() {
        return players.values().stream().filter(p -> p.online).toArray(Player[]::new);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
