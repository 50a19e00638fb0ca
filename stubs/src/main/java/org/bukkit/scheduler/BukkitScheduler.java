// Stand-in for Bukkit's scheduler, written from this project's calls: the server's main thread, which
// runs the console lines and the tasks one at a time, in ticks of 50 ms.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    /** The server's main thread, named "Server thread". */
    public final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "Server thread");
        thread.setDaemon(true);
        return thread;
    });
    /** The timed tasks, kept so that cancelTasks can stop them. */
    private final List<Future<?>> tasks = new ArrayList<Future<?>>();
    /** The delay and period, in ticks, of each timed task running now. */
    public final List<long[]> timings = new ArrayList<long[]>();

    public void runTask(JavaPlugin plugin, Runnable task) {
        main.execute(caught(task));
    }

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        timings.add(new long[] {delay, period});
        tasks.add(main.scheduleAtFixedRate(caught(task), delay * 50, period * 50, TimeUnit.MILLISECONDS));
    }

    /**
     * The task, printing what it throws so that a timed task runs again.
     */
    private static Runnable caught(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        };
    }

    public void cancelTasks(JavaPlugin plugin) {
        // The plugin argument is ignored here, so every timed task is cancelled, unlike Bukkit,
        // which cancels only that plugin's tasks.
        for (Future<?> task : tasks)
            task.cancel(false);
        tasks.clear();
        timings.clear();
    }
}
