/*
 * Wraps a string so that a directory listing can test each entry name against it. The static
 * factory captures the string, and each accept call passes that string with the directory and name
 * to a_2.access$6700, returning its answer unchanged. Every method reports its start time to
 * Tracer.
 */
package com.google.firebase.crashlytics.internal.f;

import com.velnonex.trace.Tracer;
import java.io.File;
import java.io.FilenameFilter;

/** Filename filter that hands a captured string and each candidate to the enclosing class. */
final class b_2 implements FilenameFilter {
    /**
     * Set once by the constructor and never reassigned, so all accept calls on one instance use
     * the same string.
     */
    private final String a;

    private b_2(String value) {
        long currentTimeMillis = System.currentTimeMillis();
        this.a = value;
        Tracer.logTiming(b_2.class, "<init>", "(LString;)V", currentTimeMillis);
    }

    /**
     * The constructor is private, so this factory is the only way to build one. Each call makes a
     * new filter bound to its argument.
     */
    public static FilenameFilter a(String value) {
        long currentTimeMillis = System.currentTimeMillis();
        b_2 filter = new b_2(value);
        Tracer.logTiming(b_2.class, "lambdaFactory$", "(LString;)LFilenameFilter;", currentTimeMillis);
        return filter;
    }

    @Override // java.io.FilenameFilter
    public boolean accept(File dir, String name) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean accepted = a_2.access$6700(this.a, dir, name);
        Tracer.logTiming(b_2.class, "accept", "(LFile;LString;)Z", currentTimeMillis);
        return accepted;
    }
}
