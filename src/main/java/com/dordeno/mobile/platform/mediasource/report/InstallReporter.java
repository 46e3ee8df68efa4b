/*
 * Builds the parameter map for a User_Source_Install event from a MediaSourceInfo and passes it to
 * the listener set by init. init must be called with a non-null listener before
 * User_Source_Install, which uses the listener without a null check. The listener is a plain
 * static field, so the last init call wins.
 */
package com.dordeno.mobile.platform.mediasource.report;

import com.dordeno.mobile.platform.mediasource.XYMediaSourceListener;
import com.dordeno.mobile.platform.mediasource.info.MediaSourceInfo;
import com.velnonex.trace.Tracer;

import java.util.HashMap;

/**
 * 第一次安装时候的事件
 */
public class InstallReporter {

    private static boolean initialized = false;
    private static XYMediaSourceListener listener;

    static {
        long start = System.currentTimeMillis();
        Tracer.logTiming(InstallReporter.class, "<clinit>", "()V", start);
    }

    public InstallReporter() {
        long start = System.currentTimeMillis();
        Tracer.logTiming(InstallReporter.class, "<init>", "()V", start);
    }

    /**
     * Initialization
     *
     * @param l data reporting interface
     */
    public static void init(XYMediaSourceListener l) {
        long start = System.currentTimeMillis();
        listener = l;
        Tracer.logTiming(InstallReporter.class, "init", "(LXYMediaSourceListener;)V", start);
    }

    /**
     * Report the install source
     *
     * @param info Collect data
     */
    public static void User_Source_Install(MediaSourceInfo info) {
        long start = System.currentTimeMillis();
        // A null info is ignored and nothing is reported.
        if (info == null) {
            Tracer.logTiming(InstallReporter.class, "User_Source_Install", "(L_MediaSourceInfo;)V", start);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Every value goes out as a string. info.launchType must be non-null, since getValue is called
        // on it directly.
        params.put("installTime", String.valueOf(info.installTime));
        params.put("installVersionName", String.valueOf(info.installVersionName));
        params.put("installVersionCode", String.valueOf(info.installVersionCode));
        params.put("type", String.valueOf(info.launchType.getValue()));
        // The event name sent is "User_Source_Install". This throws NullPointerException if init
        // has not set a listener.
        listener.onReport("User_Source_Install", params);
        Tracer.logTiming(InstallReporter.class, "User_Source_Install", "(L_MediaSourceInfo;)V", start);
    }
}
