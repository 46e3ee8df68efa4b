/*
 * Reads the app's version name and version code from the package manager and caches each in a
 * static field, so a later call can return the cached value without another lookup. The fields are
 * plain statics with no locking, so concurrent first calls may each perform the lookup.
 */
package com.dordeno.mobile.platform.mediasource.device;

import android.content.Context;

import com.velnonex.trace.Tracer;

/**
 * 应用版本信息处理类
 */
public class AppVersionHelper {
    private static String versionName;
    private static long versionCode;

    public AppVersionHelper() {
        long start = System.currentTimeMillis();
        Tracer.logTiming(AppVersionHelper.class, "<init>", "()V", start);
    }

    public static String getAppVersionName(Context context) {
        long start = System.currentTimeMillis();
        // Only a non-null cache short-circuits. A null name, whether from a null lookup result or
        // a failed lookup, makes the next call query the package manager again.
        if (versionName != null) {
            Tracer.logTiming(AppVersionHelper.class, "getAppVersionName", "(LContext;)LString;", start);
            return versionName;
        }
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null or empty name makes this call return "". A null name also leaves the cache
            // null, so the next call retries.
            if (versionName == null || versionName.length() <= 0) {
                Tracer.logTiming(AppVersionHelper.class, "getAppVersionName", "(LContext;)LString;", start);
                return "";
            }
        } catch (Exception e) {
        }
        Tracer.logTiming(AppVersionHelper.class, "getAppVersionName", "(LContext;)LString;", start);
        return versionName;
    }

    public static long getAppVersionCode(Context context) {
        long start = System.currentTimeMillis();
        // Zero doubles as "not cached", so a lookup that yields 0 is repeated on every call.
        if (versionCode != 0) {
            Tracer.logTiming(AppVersionHelper.class, "getAppVersionCode", "(LContext;)J", start);
            return versionCode;
        }
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // A negative code is returned as 0 from this call.
            long result = versionCode > 0 ? versionCode: 0;
            Tracer.logTiming(AppVersionHelper.class, "getAppVersionCode", "(LContext;)J", start);
            return result;
        } catch (Exception e) {
        }
        Tracer.logTiming(AppVersionHelper.class, "getAppVersionCode", "(LContext;)J", start);
        return 0;
    }
}
