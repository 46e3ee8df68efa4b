/*
 * Returns a new OkHttpClient.Builder whose event listener factory comes from MonitorManager. The
 * listener and monitor type are the caller's; the debug flag and context are read from HttpCore.
 * It adds no trace-id interceptor.
 */
package com.dordeno.mobile.platform.monitor;

import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.dordeno.mobile.platform.monitor.model.MonitorType;

import okhttp3.OkHttpClient;

/**
 * 为OkHttp注入事件监听器，无traceid
 * 注意：
 * 本类依赖于 HttpCore 中，需要在 HttpCore 初始化之后才能使用
 */
public class MonitorHttpClientFactory {
    public MonitorHttpClientFactory() {
    }

    public static OkHttpClient.Builder getMonitorHttpClient(QuKVEventListener listener, MonitorType monitorType) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //监听器
        MonitorConfig monitorConfig = new MonitorConfig();
        monitorConfig.listener = listener;
        monitorConfig.debug = HttpCore.getHttpConfig().debug;
        monitorConfig.monitorType = monitorType;
        // MonitorManager keeps the first factory it creates, so later calls reuse the config from
        // that first call.
        builder.eventListenerFactory(MonitorManager.getFactory(HttpCore.getHttpContext(), monitorConfig));

        return builder;
    }
}
