/*
 * Reports network connectivity through Android's ConnectivityManager. isNetworkConnected checks
 * the active network for a Context the caller supplies. getNetWorkMessage instead takes the
 * application held by AppHolder and maps it to one of four labels, probing Wi-Fi first and then
 * mobile through the two private helpers. Each path through each method, including the early
 * returns for a null Context or a missing service, records its timing with Tracer.
 */
package com.dordeno.mobile.platform.monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dordeno.mobile.component.utils.AppHolder;
import com.velnonex.trace.Tracer;

public class NetworkUtils {

    public NetworkUtils() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(NetworkUtils.class, "<init>", "()V", currentTimeMillis);
    }

    //获取联网状态
    public static boolean isNetworkConnected(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null Context or a missing connectivity service is reported as not connected rather
        // than throwing.
        if (context == null) {
            Tracer.record(NetworkUtils.class, "isNetworkConnected", "(LContext;)Z", currentTimeMillis);
            return false;
        }
        ConnectivityManager managger = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (managger == null) {
            Tracer.record(NetworkUtils.class, "isNetworkConnected", "(LContext;)Z", currentTimeMillis);
            return false;
        }
        NetworkInfo network = managger.getActiveNetworkInfo();
        // isAvailable reports whether connectivity is possible on that network. When no network is
        // active, getActiveNetworkInfo returns null and the result is false.
        boolean connected = network != null && network.isAvailable();
        Tracer.record(NetworkUtils.class, "isNetworkConnected", "(LContext;)Z", currentTimeMillis);
        return connected;
    }

    /**
     * 上下文为空时返回 "NetWork-context-null"
     */
    public static String getNetWorkMessage() {
        long currentTimeMillis = System.currentTimeMillis();
        String msg;
        // The context is the application AppHolder keeps, not a parameter, so the result depends on
        // AppHolder.init having run first.
        Context context = AppHolder.getApplication();
        if (context == null) {
            msg = "NetWork-context-null";
        } else {
            // Wi-Fi is checked before mobile, so a device with both available reports
            // "NetWork-Wifi". "NetWork-Other" covers the case where neither is available, which
            // includes a missing connectivity service.
            if (isWifiConnected(context)) {
                msg = "NetWork-Wifi";
            } else if (isMobileConnected(context)) {
                msg = "NetWork-Mobile";
            } else {
                msg = "NetWork-Other";
            }
        }

        Tracer.record(NetworkUtils.class, "getNetWorkMsg", "()LString;", currentTimeMillis);
        return msg;
    }

    private static boolean isWifiConnected(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (context == null) {
            Tracer.record(NetworkUtils.class, "isWifiConnected", "(LContext;)Z", currentTimeMillis);
            return false;
        }

        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mConnectivity == null) {
            Tracer.record(NetworkUtils.class, "isWifiConnected", "(LContext;)Z", currentTimeMillis);
            return false;
        }

        // Looks up the Wi-Fi network by type rather than the active network, so this can be true
        // even when traffic is going over another network.
        NetworkInfo networkInfo = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean available = networkInfo != null && networkInfo.isAvailable();
        Tracer.record(NetworkUtils.class, "isWifiConnected", "(LContext;)Z", currentTimeMillis);
        return available;
    }

    private static boolean isMobileConnected(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (context == null) {
            Tracer.record(NetworkUtils.class, "isMobileConnected", "(LContext;)Z", currentTimeMillis);
            return false;
        }
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivity == null) {
            Tracer.record(NetworkUtils.class, "isMobileConnected", "(LContext;)Z", currentTimeMillis);
            return false;
        }

        // Same check as isWifiConnected, but for the mobile network type.
        NetworkInfo networkInfo = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean available = networkInfo != null && networkInfo.isAvailable();
        Tracer.record(NetworkUtils.class, "isMobileConnected", "(LContext;)Z", currentTimeMillis);
        return available;
    }
}
