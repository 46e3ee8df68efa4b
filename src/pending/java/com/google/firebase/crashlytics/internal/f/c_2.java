/*
 * Binds a string to a whole-file filter. The factory captures the string, and accept hands it with
 * each candidate File to a_2.access$6900, returning that result directly. Each method records its
 * start time with Tracer.
 */
package com.google.firebase.crashlytics.internal.f;

import com.velnonex.trace.Tracer;
import java.io.File;
import java.io.FileFilter;

/** File filter that hands a captured string and each candidate to the enclosing class. */
final class c_2 implements FileFilter {
    private final String a;

    private c_2(String value) {
        long currentTimeMillis = System.currentTimeMillis();
        this.a = value;
        Tracer.logTiming(c_2.class, "<init>", "(LString;)V", currentTimeMillis);
    }

    /**
     * With the constructor private, this is the only entry point. Each call allocates a separate
     * filter, so different strings never share state.
     */
    public static FileFilter a(String value) {
        long currentTimeMillis = System.currentTimeMillis();
        c_2 filter = new c_2(value);
        Tracer.logTiming(c_2.class, "lambdaFactory$", "(LString;)LFileFilter;", currentTimeMillis);
        return filter;
    }

    @Override // java.io.FileFilter
    public boolean accept(File file) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean accepted = a_2.access$6900(this.a, file);
        Tracer.logTiming(c_2.class, "accept", "(LFile;)Z", currentTimeMillis);
        return accepted;
    }
}
