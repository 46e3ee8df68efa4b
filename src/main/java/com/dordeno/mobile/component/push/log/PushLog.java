/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null"
 * instead of passing null to Log.
 */
package com.dordeno.mobile.component.push.log;

import android.util.Log;

/** The push component's log, under tag "Push". */
public class PushLog {
    public static void verbose(String msg) {
        Log.v("Push", String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e("Push", String.valueOf(msg));
    }
}
