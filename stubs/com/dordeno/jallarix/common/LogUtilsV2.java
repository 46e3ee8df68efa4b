// Stand-in for the video SDK wrapper's log helper of the same name: writes to android.util.Log: called members only, no native code.
package com.dordeno.jallarix.common;

import android.util.Log;

public class LogUtilsV2 {
    public static void e(String msg) {
        Log.e("LogUtilsV2", msg);
    }

    public static void d(String msg) {
        Log.d("LogUtilsV2", msg);
    }

    public static void i(String msg) {
        Log.i("LogUtilsV2", msg);
    }
}
