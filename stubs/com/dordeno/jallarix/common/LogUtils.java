// Stand-in for the video SDK wrapper's log helper of the same name: writes to android.util.Log: called members only, no native code.
package com.dordeno.jallarix.common;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
