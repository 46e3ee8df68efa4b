/*
 * Wraps one process-wide cached thread pool: threads are created on demand, reused when idle,
 * named ThreadPlugPlus and marked daemon, so they never keep the JVM from exiting. run hands over
 * tasks with no ordering and no bound on concurrency.
 */
package thread.plug.pool;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The in-house thread pools: a shared cached pool of daemon threads for short background work. */
public final class ThreadPlugPlus {
    private static final ThreadPlugPlus CACHED = new ThreadPlugPlus(Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ThreadPlugPlus");
        t.setDaemon(true);
        return t;
    }));

    private final Executor executor;

    private ThreadPlugPlus(Executor executor) {
        this.executor = executor;
    }

    public static ThreadPlugPlus getCachedPool() {
        return CACHED;
    }

    public void run(Runnable task) {
        executor.execute(task);
    }
}
