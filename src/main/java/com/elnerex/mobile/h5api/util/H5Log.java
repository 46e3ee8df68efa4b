/*
 * Logs through android.util.Log under the one tag "H5". The caller's tag becomes a prefix of the
 * message, so tag "H5Event" and message "exception" log as "H5Event: exception".
 */
package com.elnerex.mobile.h5api.util;

import android.util.Log;

public class H5Log {
    private static final String TAG = "H5";

    /**
     * With no caller tag, the message goes out unchanged.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + ": " + msg, e);
    }
}
