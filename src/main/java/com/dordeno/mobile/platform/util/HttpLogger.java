/*
 * Wraps Android logging under one fixed tag, prefixing each message with its own tag in brackets,
 * e.g. tag Net and msg ok log as 【Net】ok.
 */
package com.dordeno.mobile.platform.util;

import android.util.Log;

import com.dordeno.mobile.platform.httpcore.HttpCoreConfig;

public class HttpLogger {
    /**
     * Copied from HttpCoreConfig.debug when the class loads; while false, all three methods log
     * nothing.
     */
    public static boolean debugEnabled = HttpCoreConfig.debug;

    public static void debug(String tag, String msg) {
        if (!debugEnabled) {
            return;
        }
        Log.d("QVHttpCore", '【' + tag + '】' + msg);
    }

    public static void e(String tag, String msg) {
        if (!debugEnabled) {
            return;
        }
        Log.e("QVHttpCore", '【' + tag + '】' + msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable ex) {
        if (!debugEnabled) {
            return;
        }
        Log.e("QVHttpCore", '【' + tag + '】' + msg, ex);
    }
}
