/*
 * Keeps process-wide static monitoring state: the context and debug flag from the latest
 * getFactory call, and one lazily created listener factory. It also checks whether a host is
 * local.
 */
package com.dordeno.mobile.platform.monitor;

import android.content.Context;

public class MonitorManager {
    private static Context context;
    private static HttpEventListenerFactory factory;
    private static boolean debug;

    public static HttpEventListenerFactory getFactory(Context context, MonitorConfig config) {
        MonitorManager.context=context;
        // The context and debug flag are overwritten on every call, even after the factory exists.
        debug=config.debug;
        if (MonitorManager.factory==null){
            MonitorManager.factory=new HttpEventListenerFactory(config);
        }
        return MonitorManager.factory;
    }

    /**
     * 判断是否是本地HOST
     */
     static boolean checkIsLocalHost(String host) {
        // This is a substring match, so any host containing these text fragments counts as local.
        if ((host!=null&&host.contains("127.0.0.1"))||host.contains("localhost")){
            return true;
        }
         return false;
    }

    public static boolean isDebug() {
        return MonitorManager.debug;
    }

    public static Context getContext() {
        return context;
    }
}
