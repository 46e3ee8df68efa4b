/*
 * Reads one entry from the app's manifest meta-data and returns it as a string, falling back to
 * the caller's default when the entry is absent, the meta-data bundle is null or the lookup
 * throws.
 */
package com.braletor.vakie.device.meta;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

public class AppMetaReader {
    private static String defaultValue = "";

    public static String getMetaValue(Context context, String key, final String defValue) {
        PackageManager pm = context.getPackageManager();
        Object valueObject = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                valueObject = appInfo.metaData.get(key);
                if (valueObject instanceof Integer) {
                    // Integer values are zero-padded to at least two digits, so 5 becomes "05"
                    // while 123 stays "123".
                    valueObject = String.format(Locale.CHINA, "%02d", (Integer) valueObject);
                }
            }
        } catch (Exception ignore) {
        }
        String flavorName = valueObject != null ? String.valueOf(valueObject) : defValue;
        return flavorName;
    }
}
