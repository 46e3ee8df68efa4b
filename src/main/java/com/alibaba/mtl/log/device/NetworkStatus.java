/*
 * Reports the device's connectivity in two ways. getNetworkType and isConnected query
 * ConnectivityManager on demand through the application context from AppHolder, while
 * getNetworkState returns a shared two-slot array that only NetworkStateRefresher writes.
 * registerNetworkReceiver must be called for that array to change: on each connectivity broadcast
 * NetworkChangeReceiver hands the single shared refresher, with the broadcast's context, to
 * TaskExecutor. Its run fills slot 0 with the kind of network and slot 1 with the mobile subtype
 * name. The two paths use different labels: "wifi" and "2G"/"3G"/"4G" versus "Wi-Fi" and "2G/3G".
 */
package com.alibaba.mtl.log.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alibaba.mtl.log.executor.TaskExecutor;
import com.dordeno.mobile.component.utils.AppHolder;
import com.velnonex.trace.Tracer;

/**
 * 用来监控网络状态
 * <p>网络分为 (2g/3g/4g/wifi/unknown)
 */
public class NetworkStatus {

    /**
     * Slot 0 holds "Unknown", "Wi-Fi" or "2G/3G"; slot 1 holds the last mobile subtype name. Both
     * start as "Unknown".
     */
    private static String[] networkDetails;
    private static NetworkChangeReceiver networkReceiver;

    /**
     * One instance serves every broadcast; withContext replaces its context each time before it is
     * scheduled.
     */
    private static NetworkStateRefresher refresher;

    static {
        long startTime = System.currentTimeMillis();
        networkDetails = new String[]{"Unknown", "Unknown"};
        networkReceiver = new NetworkChangeReceiver();
        refresher = new NetworkStateRefresher();
        Tracer.record(NetworkStatus.class, "<clinit>", "()V", startTime);
    }

    /**
     * Returns "wifi", a generation from getNetworkGeneration for mobile, or "Unknown" in these
     * cases: no application context, no ACCESS_NETWORK_STATE permission, no active or connected
     * network, another network type such as Ethernet, or any Throwable.
     */
    public static String getNetworkType() {
        long startTime = System.currentTimeMillis();
        String netType = "Unknown";

        Context context = AppHolder.getApplication();
        if (context == null) {
            Tracer.record(NetworkStatus.class, "t", "()LString;", startTime);
            return netType;
        }
        try {
            if (context
                    .getPackageManager()
                    .checkPermission(
                            "android.permission.ACCESS_NETWORK_STATE",
                            context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                Tracer.record(NetworkStatus.class, "t", "()LString;", startTime);
                return netType;
            }

            // A null manager makes the next line throw NullPointerException, which the Throwable
            // catch turns into "Unknown".
            ConnectivityManager conn =
                    (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
            if (activeNetwork == null) {
                Tracer.record(NetworkStatus.class, "t", "()LString;", startTime);
                return netType;
            }

            if (activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = "wifi";
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netType = getNetworkGeneration(activeNetwork.getSubtype());
                }
            }
        } catch (Throwable e) {
            // the type stays unknown
        }
        Tracer.record(NetworkStatus.class, "t", "()LString;", startTime);
        return netType;
    }

    /**
     * Leans towards true: a null context, a null ConnectivityManager or an exception all report
     * connected. It returns false only when there is no active network, or when the active one is
     * not connected. Unlike getNetworkType it does not check the permission, so a
     * SecurityException from getActiveNetworkInfo lands in the catch and yields true.
     */
    public static boolean isConnected() {
        long startTime = System.currentTimeMillis();
        Context context = AppHolder.getApplication();
        if (context != null) {
            try {
                ConnectivityManager cm =
                        (ConnectivityManager)
                                context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    Tracer.record(NetworkStatus.class, "isConnected", "()Z", startTime);
                    return true;
                }

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    boolean connected = activeNetwork.isConnected();
                    Tracer.record(NetworkStatus.class, "isConnected", "()Z", startTime);
                    return connected;
                }
                Tracer.record(NetworkStatus.class, "isConnected", "()Z", startTime);
                return false;

            } catch (Exception e) {
                // treated as connected
            }
        }
        Tracer.record(NetworkStatus.class, "isConnected", "()Z", startTime);
        return true;
    }

    /**
     * Maps a TelephonyManager subtype to a generation: 1xRTT, CDMA, EDGE, GPRS and IDEN give "2G";
     * LTE alone gives "4G"; the EVDO, HSDPA, HSPA, HSUPA, UMTS, EHRPD and HSPAP types give "3G";
     * any other value gives "Unknown".
     */
    private static String getNetworkGeneration(int networkType) {
        long startTime = System.currentTimeMillis();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "2G";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "2G";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "3G";
            case 11:  // TelephonyManager.NETWORK_TYPE_IDEN
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "2G";
            case 12:  // TelephonyManager.NETWORK_TYPE_EVDO_B
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "3G";
            case 13:  // TelephonyManager.NETWORK_TYPE_LTE
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "4G";
            case 14:  // TelephonyManager.NETWORK_TYPE_EHRPD
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "3G";
            case 15:  // TelephonyManager.NETWORK_TYPE_HSPAP
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "Unknown";
            default:
                Tracer.record(NetworkStatus.class, "a", "(I)LString;", startTime);
                return "Unknown";
        }
    }

    /**
     * The context is not used. The shared array itself is returned, so a caller writing into it
     * changes what later callers see, and the refresher may change its entries after it is
     * returned.
     */
    public static String[] getNetworkState(Context context) {
        long startTime = System.currentTimeMillis();
        String[] details = networkDetails;
        Tracer.record(NetworkStatus.class, "getNetworkState", "(LContext;)[LString;", startTime);
        return details;
    }

    /**
     * Runs on the TaskExecutor thread after each connectivity broadcast and rewrites
     * networkDetails from the current active network.
     */
    private static class NetworkStateRefresher implements Runnable {

        /**
         * Set by withContext on each broadcast; null until the first one, in which case run does
         * nothing.
         */
        private Context context;

        private NetworkStateRefresher() {
            long startTime = System.currentTimeMillis();
            Tracer.record(NetworkStateRefresher.class, "<init>", "()V", startTime);
        }

        /**
         * Returns this same instance so the receiver can set the context and schedule in one
         * expression.
         */
        public NetworkStateRefresher withContext(Context context) {
            long startTime = System.currentTimeMillis();
            this.context = context;
            Tracer.record(NetworkStateRefresher.class, "a", "(LContext;)Ll$a;", startTime);
            return this;
        }

        public void run() {
            long startTime = System.currentTimeMillis();
            if (context == null) {
                Tracer.record(NetworkStateRefresher.class, "run", "()V", startTime);
                return;
            }
            try {
                PackageManager packageManager = context.getPackageManager();
                int permission =
                        packageManager.checkPermission(
                                "android.permission.ACCESS_NETWORK_STATE",
                                context.getPackageName());
                // Without the permission only slot 0 is reset; slot 1 keeps its last subtype name.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    networkDetails[0] = "Unknown";
                    Tracer.record(NetworkStateRefresher.class, "run", "()V", startTime);
                    return;
                }
                ConnectivityManager cm =
                        (ConnectivityManager)
                                context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    networkDetails[0] = "Unknown";
                    Tracer.record(NetworkStateRefresher.class, "run", "()V", startTime);
                    return;
                }
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // With no active network or a disconnected one, neither slot changes, so the
                // previous state stays.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    if (ConnectivityManager.TYPE_WIFI == activeNetwork.getType()) {
                        // Switching to Wi-Fi updates slot 0 only; slot 1 keeps the subtype name
                        // from the last mobile connection.
                        networkDetails[0] = "Wi-Fi";
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Every mobile subtype, LTE included, is labelled "2G/3G" here; the
                        // precise name such as "LTE" goes in slot 1.
                        networkDetails[0] = "2G/3G";
                        networkDetails[1] = activeNetwork.getSubtypeName();
                    }
                }
            } catch (Exception e) {
                // keep the previous state
            }
            Tracer.record(NetworkStateRefresher.class, "run", "()V", startTime);
        }
    }

    /**
     * 网络变化监测广播接收器
     */
    private static class NetworkChangeReceiver extends BroadcastReceiver {

        private NetworkChangeReceiver() {
            long startTime = System.currentTimeMillis();
            Tracer.record(NetworkChangeReceiver.class, "<init>", "()V", startTime);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            long startTime = System.currentTimeMillis();
            // Returns at once; the refresh runs on the TaskExecutor thread, not on the broadcast thread.
            TaskExecutor.getInstance().reschedule(null, refresher.withContext(context), 0);
            Tracer.record(NetworkChangeReceiver.class, "onReceive", "(LContext;LIntent;)V", startTime);
        }
    }

    /**
     * Registers the one shared receiver for CONNECTIVITY_ACTION; networkDetails keeps its initial
     * "Unknown" values until a broadcast arrives after this call.
     */
    public static void registerNetworkReceiver(Context context) {
        long startTime = System.currentTimeMillis();
        if (context == null) {
            Tracer.record(NetworkStatus.class, "b", "(LContext;)V", startTime);
            return;
        }
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, intentFilter);
        Tracer.record(NetworkStatus.class, "b", "(LContext;)V", startTime);
    }

    /**
     * Android throws IllegalArgumentException from unregisterReceiver if the receiver is not
     * registered, so this must follow a matching registerNetworkReceiver call.
     */
    public static void unregisterNetworkReceiver(Context context) {
        long startTime = System.currentTimeMillis();
        if (context == null) {
            Tracer.record(NetworkStatus.class, "c", "(LContext;)V", startTime);
            return;
        }
        if (networkReceiver == null) {
            Tracer.record(NetworkStatus.class, "c", "(LContext;)V", startTime);
            return;
        }
        context.unregisterReceiver(networkReceiver);
        Tracer.record(NetworkStatus.class, "c", "(LContext;)V", startTime);
    }
}
