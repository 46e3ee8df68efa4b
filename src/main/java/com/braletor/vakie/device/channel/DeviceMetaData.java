/*
 * Reads a value from the app's manifest meta-data and returns it as a string, or returns the
 * caller's default when no value is found.
 */
package com.braletor.vakie.device.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

public class DeviceMetaData {
    private static String emptyString = "";

    public static String getMetaDataValue(Context context,
                                          String metaKey,
                                          String defaultValue) {
        PackageManager pm = context.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                value = appInfo.metaData.get(metaKey);
                if (value instanceof Integer) {
                    // Integers are zero-padded to at least two digits with a fixed locale, so 5
                    // becomes "05" and 123 stays "123".
                    value = String.format(Locale.CHINA, "%02d", value);
                }
            }
        } catch (Exception e) {
        }
        // A thrown lookup error, a missing meta-data bundle or an absent key all leave value null,
        // so the default is returned.
        if (value != null) {
            defaultValue = String.valueOf(value);
        }

        return defaultValue;
    }
}
