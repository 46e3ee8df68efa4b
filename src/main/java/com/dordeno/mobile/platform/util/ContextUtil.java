/*
 * Keeps the application context rather than the one passed in, so an activity handed to init is
 * not held; each call replaces the stored context.
 */
package com.dordeno.mobile.platform.util;

import android.content.Context;

/**
 * Holds the application context the HTTP core was started with.
 */
public class ContextUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
