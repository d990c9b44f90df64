// Stand-in for Bukkit's scheduler: repeating tasks run on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<long[]> times = new ArrayList<>(); //Next tick and period of each task
    private long ticks;

    // The task first runs after delay ticks, then every period ticks; the id is returned
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(task);
        times.add(new long[] {ticks + delay, period});
        return tasks.size();
    }

    public void tick() {
        for (int i = 0; i < tasks.size(); i++) {
            long[] time = times.get(i);
            if (time[0] <= ticks) {
                time[0] += time[1];
                tasks.get(i).run();
            }
        }
        ticks++;
    }
}
