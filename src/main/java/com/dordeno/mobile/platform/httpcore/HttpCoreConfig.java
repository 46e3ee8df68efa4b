/*
 * Keeps the HTTP layer's shared settings in one lazily created instance. init runs once: it stores
 * the context and config, checks the app key, then starts the cache manager, ContextUtil and the
 * request proxy. Until init has run, the context, config and listener getters return null.
 */
package com.dordeno.mobile.platform.httpcore;

import android.content.Context;

import com.dordeno.mobile.platform.cache.DordeNoHttpCache;
import com.dordeno.mobile.platform.httpcore.a.HttpClientProvider;
import com.dordeno.mobile.platform.httpcore.a.HttpConfig;
import com.dordeno.mobile.platform.lifecycle.RequestProxy;
import com.dordeno.mobile.platform.monitor.EventListener;
import com.dordeno.mobile.platform.util.ContextUtil;

public class HttpCoreConfig {

    private HttpConfig httpConfig;
    private Context context;
    private HttpClientProvider httpClientProvider;
    private DordeNoHttpCache cacheMgr = new DordeNoHttpCache();
    /**
     * Static, so init copies the config flag here for code that reads it without the instance.
     */
    public static boolean debug = false;
    private EventListener quKVEventListener;

    private RequestProxy lifecycleManager = new RequestProxy();

    HttpClientProvider getHttpClientProvider() {
        return httpClientProvider;
    }

    void init(Context context, HttpConfig config) {
        // The flag is set before the key checks, so a call that throws still blocks every later
        // call.
        if (initialized) {
            return;
        }
        initialized = true;
        this.context = context;
        HttpCoreConfig.debug = config.debug;
        this.httpConfig = config;
        if (httpConfig.appKey.length() != 8) {
            throw new IllegalArgumentException("AppKey length wrong");
        }
        // The first six characters must parse to 100000..999999: key "12345678" gives 123456 and
        // passes, "01234567" gives 12345 and throws, and non-digits make parseInt throw.
        int appCode = httpConfig.getAppKeyCode();
        if (appCode > 999999 || appCode < 100000) {
            throw new IllegalArgumentException("Illegal AppKey version(" + appCode + "),must >= 100000 && <= 999999 ");
        }
        this.quKVEventListener = config.quKVEventListener;
        cacheMgr.init(context);
        ContextUtil.init(context);
        lifecycleManager.init();
    }

    private volatile boolean initialized = false;

    private ServiceCreator serviceCreator;

    private static volatile HttpCoreConfig instance;

    public HttpCoreConfig() {}

    static HttpCoreConfig getInstance() {
        // Double-checked locking; the volatile field publishes the new instance to other threads.
        if (instance == null) {
            synchronized (HttpCoreConfig.class) {
                if (instance == null) {
                    instance = new HttpCoreConfig();
                }
            }
        }
        return instance;
    }

    <T> T getServiceInstance(final Class<T> service, final String baseUrl, final boolean openTrace) {
        // Built on first use and reused for every later service and base URL.
        if (serviceCreator == null) {
            serviceCreator = new ServiceCreator();
        }
        return (T) serviceCreator.createService(service, baseUrl, openTrace);
    }

    void setHttpClientProvider(HttpClientProvider httpClientProvider) {
        this.httpClientProvider = httpClientProvider;
    }

    DordeNoHttpCache getHttpCacheMgr() {
        return cacheMgr;
    }

    EventListener getQuKVEventListener() {
        return quKVEventListener;
    }

    Context getHttpContext() {
        return context;
    }

    HttpConfig getHttpConfig() {
        return httpConfig;
    }
}
