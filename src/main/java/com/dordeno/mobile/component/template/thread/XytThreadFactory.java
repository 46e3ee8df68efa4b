/*
 * Builds the threads for Xyt task pools, giving each one a readable name, normal priority,
 * non-daemon status and a handler that logs uncaught exceptions. Each factory instance numbers its
 * pool from a static counter, and each thread it makes gets a number from a per-instance counter.
 */
package com.dordeno.mobile.component.template.thread;

import com.dordeno.mobile.component.template.XytManager;
import com.velnonex.trace.Tracer;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class XytThreadFactory implements ThreadFactory {

    /**
     * Shared by all factories, so the first factory made is pool 1, the next pool 2, and so on.
     */
    private static final AtomicInteger poolCount;

    static {
        long traceBegin = System.currentTimeMillis();
        poolCount = new AtomicInteger(1);
        Tracer.trace(XytThreadFactory.class, "<clinit>", "()V", traceBegin);
    }

    /**
     * Per-factory counter, so thread numbers restart at 1 for each pool.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    private final ThreadGroup group;

    private final String namePrefix;

    public XytThreadFactory() {
        long traceBegin = System.currentTimeMillis();
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // For example, the first factory produces names like "Xyt task pool No.1, thread No.1",
        // then "thread No.2".
        namePrefix = "Xyt task pool No." + poolCount.getAndIncrement() + ", thread No.";
        Tracer.trace(XytThreadFactory.class, "<init>", "()V", traceBegin);
    }

    @Override public Thread newThread(Runnable r) {
        long traceBegin = System.currentTimeMillis();
        final String tName = namePrefix + threadNumber.getAndIncrement();
        XytManager.log("XytThreadFactory Thread production, name is [" + tName + "]");
        // A stack size of 0 lets the VM use its default.
        Thread t = new Thread(group, r, tName, 0);
        // New threads inherit daemon status and priority from the creating thread, so both are
        // reset here.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        // The handler only logs the thread name and exception message.
        t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            {
                long handlerTraceBegin = System.currentTimeMillis();
                Tracer.trace(getClass(), "<init>", "(LXytThreadFactory;)V", handlerTraceBegin);
            }

            @Override public void uncaughtException(Thread thread, Throwable ex) {
                long handlerTraceBegin = System.currentTimeMillis();
                XytManager.log("XytThreadFactory Running task appeared exception! Thread [" + thread.getName()
                        + "], because [" + ex.getMessage() + "]");
                Tracer.trace(getClass(), "uncaughtException", "(LThread;LThrowable;)V", handlerTraceBegin);
            }
        });
        Tracer.trace(XytThreadFactory.class, "newThread", "(LRunnable;)LThread;", traceBegin);
        return t;
    }
}
