/*
 * A zal whose zaa builds a fixed pool of two threads from the supplied ThreadFactory.
 */
package com.google.android.gms.internal.base;

import com.velnonex.trace.Tracer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 默认的zal实现, 固定2个线程.
 */
final class zao implements zal {

    private zao() {
        long startTime = System.currentTimeMillis();
        Tracer.logTiming(zao.class, "<init>", "()V", startTime);
    }

    @Override
    public final ExecutorService zaa(
            int maxPoolSize, ThreadFactory factory, int timeoutSeconds) {
        long startTime = System.currentTimeMillis();
        // maxPoolSize and timeoutSeconds are not read, so zaa(8, f, 60) still yields two threads
        // that stay alive until the pool is shut down.
        final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(2, factory);
        Tracer.logTiming(zao.class, "zaa", "(ILThreadFactory;I)LExecutorService;", startTime);
        return fixedThreadPool;
    }

    /**
     * The zan argument is ignored; construction goes through the private constructor.
     */
    zao(zan config) {
        this();
        long startTime = System.currentTimeMillis();
        Tracer.logTiming(zao.class, "<init>", "(Lzan;)V", startTime);
    }
}
