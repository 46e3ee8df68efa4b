// Stand-in for the video SDK wrapper class of the same name (not in the tree); the native libraries are skipped: called members only, no native code.
package com.dordeno.jallarix.sdk.utils;

import android.content.Context;

public class LoadLibraryMgr {
    public static void setContext(Context context) {
    }

    public static boolean loadLibrary(int flags) {
        return true;
    }
}
