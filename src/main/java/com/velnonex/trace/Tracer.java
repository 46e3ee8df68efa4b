/*
 * Collects method timings and hands them to one registered TraceListener. Instrumented methods
 * read System.currentTimeMillis() on entry and pass it on exit to logTiming or one of its aliases,
 * which all behave the same. logTiming computes the elapsed milliseconds and builds a
 * "Class#method" name, from either the given method name or the calling stack frame, then calls
 * the listener. The listener lives on a lazily created singleton. While mainThreadOnly is true,
 * its initial value, calls from other threads report nothing.
 */
package com.velnonex.trace;

import android.os.Looper;

public class Tracer {
    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully
     * constructed object to every thread.
     */
    private static volatile Tracer instance;
    private static volatile boolean mainThreadOnly = true;
    /**
     * While null, logTiming still runs its checks but reports nothing.
     */
    private TraceListener listener;

    public static Tracer getInstance() {
        if (instance == null) {
            synchronized (Tracer.class) {
                // The second check under the lock keeps two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new Tracer();
                }
            }
        }
        return instance;
    }

    public void setListener(TraceListener l) {
        // Replaces any earlier listener; passing null stops reporting.
        this.listener = l;
    }

    public static void logTiming(Class targetClass, String customMethodName, String desc, long startTime) {
        // Compares thread identities, so only calls made on the main thread pass while
        // mainThreadOnly holds.
        if (!mainThreadOnly || Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // Example: a start of 1000 read again at 1012 reports a cost of 12 ms.
            long cost = System.currentTimeMillis() - startTime;
            TraceListener l = getInstance().listener;
            String className = targetClass.getName();
            if (customMethodName != null) {
                if (l != null) {
                    // Reported name is qualified, e.g.
                    // "com.velnonex.rippledrawable.WrapperDrawable#draw"; the tracer argument is always
                    // null.
                    l.record(null, className, className + "#" + customMethodName, desc, cost);
                    return;
                }
                return;
            }
            // Without an explicit method name, the direct caller is taken from the stack
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            int index = 1;
            // When called through an alias such as record, frame 1 is that alias inside Tracer and
            // is skipped, so the caller at frame 2 is reported.
            while (index < stackTrace.length && Tracer.class.getName().equals(stackTrace[index].getClassName())) {
                index++;
            }
            if (stackTrace.length > index) {
                // Index 0 is logTiming itself; wrapper frames inside Tracer are skipped to reach
                // the caller.
                StackTraceElement stackTraceElement = stackTrace[index];
                if (l != null) {
                    // The className argument is still targetClass's name, while the qualified
                    // method name comes from the stack frame's class, which may differ.
                    l.record(null, className, stackTraceElement.getClassName() + "#" + stackTraceElement.getMethodName(), desc, cost);
                }
            }
        }
    }

    // The instrumented callers use these names; each reports exactly as logTiming does.
    public static void record(Class targetClass, String customMethodName, String desc, long startTime) {
        logTiming(targetClass, customMethodName, desc, startTime);
    }

    public static void onMethodExit(Class targetClass, String customMethodName, String desc, long startTime) {
        logTiming(targetClass, customMethodName, desc, startTime);
    }

    public static void traceMethod(Class targetClass, String customMethodName, String desc, long startTime) {
        logTiming(targetClass, customMethodName, desc, startTime);
    }

    public static void trace(Class targetClass, String customMethodName, String desc, long startTime) {
        logTiming(targetClass, customMethodName, desc, startTime);
    }

    public static void onMethodEnd(Class targetClass, String customMethodName, String desc, long startTime) {
        logTiming(targetClass, customMethodName, desc, startTime);
    }

    public static void log(Class targetClass, String customMethodName, String desc, long startTime) {
        logTiming(targetClass, customMethodName, desc, startTime);
    }

    public static void recordMethodTime(Class targetClass, String customMethodName, String desc, long startTime) {
        logTiming(targetClass, customMethodName, desc, startTime);
    }

    public static void recordExecTime(Class targetClass, String customMethodName, String desc, long startTime) {
        logTiming(targetClass, customMethodName, desc, startTime);
    }

    public static void recordMethod(Class targetClass, String customMethodName, String desc, long startTime) {
        logTiming(targetClass, customMethodName, desc, startTime);
    }

    public static void logElapsed(Class targetClass, String customMethodName, String desc, long startTime) {
        logTiming(targetClass, customMethodName, desc, startTime);
    }

    public static void logMethodTime(Class targetClass, String customMethodName, String desc, long startTime) {
        logTiming(targetClass, customMethodName, desc, startTime);
    }
}
