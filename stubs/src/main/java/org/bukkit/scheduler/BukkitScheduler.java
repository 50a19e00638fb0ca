// Stand-in for Bukkit's scheduler, written from this project's calls: timed tasks on a background
// thread, in ticks of 50 ms.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private Timer timer = new Timer(true);
    /** The delay and period, in ticks, of each task running now. */
    public final List<long[]> timings = new ArrayList<long[]>();

    public void runTaskTimerAsynchronously(JavaPlugin plugin, final Runnable task, long delay, long period) {
        timings.add(new long[] {delay, period});
        timer.schedule(new TimerTask() {
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, delay * 50, period * 50);
    }

    public void cancelTasks(JavaPlugin plugin) {
        timer.cancel();
        timer = new Timer(true);
        timings.clear();
    }
}
