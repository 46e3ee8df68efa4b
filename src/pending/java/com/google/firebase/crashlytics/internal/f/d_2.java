/*
 * Supplies one shared filename filter that holds no per-call state. The class initializer builds
 * the single instance, the factory returns it on every call, and accept forwards only the
 * directory and name to a_2.access$7100. Each step reports its start time to Tracer.
 */
package com.google.firebase.crashlytics.internal.f;

import com.velnonex.trace.Tracer;
import java.io.File;
import java.io.FilenameFilter;

/** Stateless filename filter shared through a single instance. */
final class d_2 implements FilenameFilter {
    private static final d_2 a;

    static {
        long currentTimeMillis = System.currentTimeMillis();
        // Built once when the class initializes, so the factory never allocates and all callers
        // share this object. Sharing works because the filter has no instance fields.
        a = new d_2();
        Tracer.logTiming(d_2.class, "<clinit>", "()V", currentTimeMillis);
    }

    private d_2() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(d_2.class, "<init>", "()V", currentTimeMillis);
    }

    public static FilenameFilter a() {
        long currentTimeMillis = System.currentTimeMillis();
        d_2 instance = d_2.a;
        Tracer.logTiming(d_2.class, "lambdaFactory$", "()LFilenameFilter;", currentTimeMillis);
        return instance;
    }

    @Override // java.io.FilenameFilter
    public boolean accept(File dir, String name) {
        long currentTimeMillis = System.currentTimeMillis();
        // No captured value is involved, so the answer depends only on the directory and name
        // passed in.
        boolean accepted = a_2.access$7100(dir, name);
        Tracer.logTiming(d_2.class, "accept", "(LFile;LString;)Z", currentTimeMillis);
        return accepted;
    }
}
