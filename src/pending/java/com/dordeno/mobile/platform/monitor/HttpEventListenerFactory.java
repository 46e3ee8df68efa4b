/*
 * Gives each OkHttp call its own HttpEventListener, and all of them share the MonitorConfig passed
 * to the constructor.
 */
package com.dordeno.mobile.platform.monitor;

import okhttp3.Call;
import com.dordeno.mobile.platform.monitor.EventListener;

/**
 * Create events for each Call.
 */
public class HttpEventListenerFactory implements EventListener.Factory {
    private MonitorConfig config;

    /**
     * Package-private, so only code in this package can create one.
     */
    HttpEventListenerFactory(MonitorConfig config) {
        this.config = config;
    }

    @Override
    public EventListener create(Call call) {
        if (MonitorManager.checkIsLocalHost(call.request().url().host())) {
            return new HttpEventListener(config);
        } else {
            return new HttpEventListener(config);
        }
    }

}
