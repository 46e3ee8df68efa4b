/*
 * Static facade over the object returned by HttpCoreConfig.getInstance(): init,
 * setHttpClientProvider and every getter forward to it, so they share its configuration, cache
 * manager, context and service lookup. Each method takes its start time on entry and passes it to
 * Tracer.record before returning, and the constructor does nothing else.
 */
package com.dordeno.mobile.platform.httpcore;

import android.content.Context;

import com.dordeno.mobile.platform.cache.DordeNoHttpCache;
import com.dordeno.mobile.platform.httpcore.a.HttpClientProvider;
import com.dordeno.mobile.platform.httpcore.a.HttpConfig;
import com.dordeno.mobile.platform.util.HttpLogger;
import com.velnonex.trace.Tracer;

public class HttpCore {

    public HttpCore() {
        long startTime = System.currentTimeMillis();
        Tracer.record(HttpCore.class, "<init>", "()V", startTime);
    }

    public static void init(Context context, HttpConfig httpConfig) {
        long startTime = System.currentTimeMillis();
        // initStart and initEnd bracket only the HttpCoreConfig init call, so the logged cost
        // leaves out the tracing work, while startTime feeds Tracer.record.
        long initStart = System.currentTimeMillis();
        HttpCoreConfig.getInstance().init(context, httpConfig);
        long initEnd = System.currentTimeMillis();
        HttpLogger.debug("DordeNoHttpCore", "init cost=" + (initEnd - initStart) + "ms");
        Tracer.record(HttpCore.class, "init", "(LContext;LHttpConfig;)V", startTime);
    }

    public static void setHttpClientProvider(HttpClientProvider provider) {
        long startTime = System.currentTimeMillis();
        HttpCoreConfig.getInstance().setHttpClientProvider(provider);
        Tracer.record(HttpCore.class, "setHttpClientProvider", "(LHttpClientProvider;)V", startTime);
    }

    /**
     * The method is synchronized on the HttpCore class, so concurrent callers reach
     * HttpCoreConfig.getServiceInstance one at a time; the third argument is always true here.
     */
    public static synchronized <T> T getServiceInstance(Class<T> serviceClass, String baseUrl) {
        long startTime = System.currentTimeMillis();
        T service = HttpCoreConfig.getInstance().getServiceInstance(serviceClass, baseUrl, true);
        Tracer.record(HttpCore.class, "getServiceInstance", "(LClass;LString;)LObject;", startTime);
        return service;
    }

    public static DordeNoHttpCache getDordeNoHttpCache() {
        long startTime = System.currentTimeMillis();
        DordeNoHttpCache cache = HttpCoreConfig.getInstance().getHttpCacheMgr();
        Tracer.record(HttpCore.class, "getDordeNoHttpCache", "()LDordeNoHttpCache;", startTime);
        return cache;
    }

    public static Context getHttpContext() {
        long startTime = System.currentTimeMillis();
        Context context = HttpCoreConfig.getInstance().getHttpContext();
        Tracer.record(HttpCore.class, "getHttpContext", "()LContext;", startTime);
        return context;
    }

    public static HttpConfig getHttpConfig() {
        long startTime = System.currentTimeMillis();
        HttpConfig httpConfig = HttpCoreConfig.getInstance().getHttpConfig();
        Tracer.record(HttpCore.class, "getHttpConfig", "()LHttpConfig;", startTime);
        return httpConfig;
    }
}
