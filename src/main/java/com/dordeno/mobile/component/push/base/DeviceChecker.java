/*
 * Reads device identity for vendor selection: a case-insensitive brand match against both
 * Build.BRAND and Build.MANUFACTURER, and an EMUI probe through the non-public SystemProperties
 * class reached by reflection.
 */
package com.dordeno.mobile.component.push.base;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * The device facts BrandDetector picks a vendor push type from: the brand or maker, and for
 * Huawei the EMUI system.
 */
public class DeviceChecker {

    /** True when the device's brand or maker is one of the names, in any case. */
    public static boolean checkDeviceBrand(String[] brands) {
        for (String brand : brands) {
            // A match on either field is enough, so a device whose brand and maker differ matches
            // on either name; an empty array returns false.
            if (brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    /** True when the system reports an EMUI version (system property ro.build.version.emui). */
    public static boolean checkHWEMUIVersion() {
        try {
            // SystemProperties is not public API, so it is looked up reflectively; any failure,
            // including a missing class or method, is caught below and reported as false.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            // An unset property comes back as an empty string, which counts as no EMUI.
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.build.version.emui"));
        } catch (Throwable t) {
            return false;
        }
    }
}
