/*
 * Supports drawing a page beneath the status bar: a version check for translucent status, and the
 * bar's height in pixels read from the platform's own status_bar_height dimension, or 0 when
 * getIdentifier finds no such resource.
 */
package com.elnerex.mobile.h5core.util;

import android.content.Context;
import android.os.Build;

public class StatusBarUtil {
    /**
     * Pages can draw under the status bar from Android 4.4 (translucent status) on.
     */
    public static boolean isSupportImmersive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
