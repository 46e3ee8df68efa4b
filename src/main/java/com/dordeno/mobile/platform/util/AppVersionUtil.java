/*
 * Reads the app's version name and code from PackageManager and keeps them in static fields, so
 * later calls return the cached values without another lookup.
 */
package com.dordeno.mobile.platform.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App版本工具类
 */
public class AppVersionUtil {

    private static String cachedVersionName;
    private static long cachedVersionCode;

    public AppVersionUtil() {
    }

    /**
     * 获取App版本名
     */
    public static String getAppVersionName(Context context) {
        if (cachedVersionName != null) {
            return cachedVersionName;
        }
        try {
            PackageManager manager = context.getPackageManager();
            cachedVersionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
            // A null name is not cached and yields an empty string, so it is looked up again next
            // call; if the lookup throws, the cached value, possibly null, is returned.
            if (cachedVersionName == null || cachedVersionName.length() <= 0) {
                return "";
            }
        } catch (Exception ignored) {
        }
        return cachedVersionName;
    }

    /**
     * 获取App版本码
     */
    public static long getAppVersionCode(Context context) {
        // 0 marks the code as not yet read; a lookup that yields 0 or throws returns 0 and is
        // tried again next call.
        if (cachedVersionCode != 0) {
            return cachedVersionCode;
        }
        try {
            PackageManager manager = context.getPackageManager();
            cachedVersionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
            if (cachedVersionCode > 0) {
                return cachedVersionCode;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}
