// Stand-in for a Bukkit server's scheduler, part of the stand-in server.
package xyz.britetix.slackmc.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs tasks on its own threads, at 50 ms a tick.
 */
public final class StandInScheduler implements BukkitScheduler {

    private static final long TICK_MILLIS = 50;

    /**
     * Only two threads, where Bukkit's async pool grows as needed, so two long-running tasks delay
     * all others.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
    private final Map<Integer, Future<?>> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return add(executor.submit(task));
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // A period of 0 throws here; Bukkit treats it as one tick.
        return add(executor.scheduleAtFixedRate(task, delay * TICK_MILLIS, period * TICK_MILLIS, TimeUnit.MILLISECONDS));
    }

    @Override
    public void cancelTask(int taskId) {
        Future<?> task = tasks.remove(taskId);
        if (task != null) {
            task.cancel(false);
        }
    }

    private BukkitTask add(Future<?> task) {
        int id = lastId.incrementAndGet();
        tasks.put(id, task);
        return () -> id;
    }

    /**
     * Cancels the timers and lets running tasks finish for a few seconds.
     */
    public void shutdown() throws InterruptedException {
        executor.shutdown();
        if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
            executor.shutdownNow();
        }
    }
}
