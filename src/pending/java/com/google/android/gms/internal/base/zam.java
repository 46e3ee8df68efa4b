/*
 * Holds the zal that zacv returns; the static initializer creates a zao as the default and makes
 * it the current value.
 */
package com.google.android.gms.internal.base;

import com.velnonex.trace.Tracer;

/**
 * ThreadPool的提供类.
 */
public final class zam {
    private static final zal zarp;
    /**
     * This field is volatile, so each thread that reads it in zacv sees the latest assigned value.
     */
    private static volatile zal zarq;

    static {
        long startTime = System.currentTimeMillis();
        zarp = new zao(null);
        zarq = zarp;
        Tracer.logTiming(zam.class, "<clinit>", "()V", startTime);
    }

    public static zal zacv() {
        long startTime = System.currentTimeMillis();
        zal factory = zarq;
        Tracer.logTiming(zam.class, "zacv", "()Lzal;", startTime);
        return factory;
    }
}
