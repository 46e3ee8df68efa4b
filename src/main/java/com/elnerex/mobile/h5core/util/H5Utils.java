/*
 * Reads typed values from Android Bundles and org.json objects without throwing: a null container,
 * a missing key, a value of another type or unparsable text all yield the caller's default. The
 * Bundle readers check the stored value's runtime type, so a String in a Bundle counts only for
 * getInt and getDouble, which parse it. The JSON readers rely on optString and optBoolean, which
 * do their own coercion. parseObject and getPackageInfo likewise turn failures into null.
 */
package com.elnerex.mobile.h5core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed reads from start-parameter bundles and JS parameters, each falling back to a default.
 */
public class H5Utils {
    public static boolean contains(Bundle bundle, String key) {
        // False for a null bundle or a null or empty key, so containsKey is only reached with a
        // usable key; a key stored with a null value still counts.
        return bundle != null && !TextUtils.isEmpty(key) && bundle.containsKey(key);
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, "");
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        // Only a real String is returned; an Integer stored under key gives defaultValue, not its
        // text.
        return value instanceof String ? (String) value : defaultValue;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /**
     * A number, or a string holding one (as magic options arrive).
     */
    public static int getInt(Bundle bundle, String key, int defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        try {
            // Numbers narrow through intValue, so 2.9 gives 2; a String is parsed, so "42" gives
            // 42, while "4.2" or " 42" throw NumberFormatException and fall back below.
            return value instanceof Number ? ((Number) value).intValue()
                    : value instanceof String ? Integer.parseInt((String) value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double getDouble(Bundle bundle, String key, double defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        try {
            return value instanceof Number ? ((Number) value).doubleValue()
                    : value instanceof String ? Double.parseDouble((String) value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getString(JSONObject object, String key) {
        return getString(object, key, "");
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        // Unlike the Bundle overload, optString turns a stored number or boolean into its text, so
        // 5 comes back as "5".
        return object == null ? defaultValue : object.optString(key, defaultValue);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        return object == null ? defaultValue : object.optBoolean(key, defaultValue);
    }

    /**
     * Null when the text is empty or no JSON object.
     */
    public static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // A JSON array such as "[1]" is not an object, so it also lands in the catch and gives
        // null.
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 ask for the basic package fields only; context must be non-null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
