/*
 * Holds one lazily created TaskExecutor and one lazily created single-thread scheduler, and uses
 * them to replace a pending delayed task with a new one. Both lazy getters are synchronized, so
 * concurrent first calls create only one of each. Every method and initializer passes its start
 * time in milliseconds to Tracer.record just before it returns.
 */
package com.alibaba.mtl.log.executor;

import com.velnonex.trace.Tracer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    private static TaskExecutor instance;
    /**
     * Static, so thread numbers keep rising across every factory instance; the first thread is
     * named TaskExecutor:0.
     */
    private static final AtomicInteger threadCounter;
    /**
     * Set only inside getScheduler, which callers must use instead of reading this field.
     */
    private static ScheduledExecutorService scheduler;

    static {
        long startTime = System.currentTimeMillis();
        threadCounter = new AtomicInteger();
        Tracer.record(TaskExecutor.class, "<clinit>", "()V", startTime);
    }

    TaskExecutor() {
        long startTime = System.currentTimeMillis();
        Tracer.record(TaskExecutor.class, "<init>", "()V", startTime);
    }

    private static synchronized ScheduledExecutorService getScheduler() {
        long startTime = System.currentTimeMillis();
        if (scheduler == null) {
            // A core pool of one thread means scheduled tasks run one after another on that
            // thread.
            scheduler = Executors.newScheduledThreadPool(1, new TaskThreadFactory());
        }
        ScheduledExecutorService result = scheduler;
        Tracer.record(TaskExecutor.class, "a", "()LScheduledExecutorService;", startTime);
        return result;
    }

    public static synchronized TaskExecutor getInstance() {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            instance = new TaskExecutor();
        }
        TaskExecutor result = instance;
        Tracer.record(TaskExecutor.class, "a", "()Le;", startTime);
        return result;
    }

    /** Cancels the given task if it is still pending and schedules the runnable after the delay in milliseconds. */
    public final ScheduledFuture reschedule(ScheduledFuture scheduledFuture, Runnable runnable, long delay) {
        long startTime = System.currentTimeMillis();
        // A null or finished future is skipped; cancel(true) also interrupts the task if it is
        // already running.
        if (null != scheduledFuture && !scheduledFuture.isDone()) {
            scheduledFuture.cancel(true);
        }
        // A delay of zero or less runs the task as soon as the thread is free.
        ScheduledFuture result = getScheduler().schedule(runnable, delay, TimeUnit.MILLISECONDS);
        Tracer.record(TaskExecutor.class, "a", "(LScheduledFuture;LRunnable;J)LScheduledFuture;", startTime);
        return result;
    }

    static class TaskThreadFactory implements ThreadFactory {

        TaskThreadFactory() {
            long startTime = System.currentTimeMillis();
            Tracer.record(TaskThreadFactory.class, "<init>", "()V", startTime);
        }

        @Override
        public Thread newThread(Runnable runnable) {
            long startTime = System.currentTimeMillis();
            int n = threadCounter.getAndIncrement();
            Thread thread = new Thread(runnable, "TaskExecutor:" + n);
            Tracer.record(TaskThreadFactory.class, "newThread", "(LRunnable;)LThread;", startTime);
            return thread;
        }

    }

}
