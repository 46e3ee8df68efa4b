/*
 * Holds one static Context, set from outside, which is used when a start comes with no H5Context.
 * Page starts from HybridExtServiceImpl and external starts both go through startActivity.
 */
package com.elnerex.mobile.h5core.env;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.util.H5Log;

/**
 * The context the container works in (the last page activity) and how it starts activities.
 */
public class H5Environment {
    /**
     * Replaced by each setContext call, and null until the first one.
     */
    private static Context context;

    public static void setContext(Context context) {
        H5Environment.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Starts from the given context, or from the container's when h5Context is null; a context
     * that is no activity starts the activity in a new task.
     */
    public static void startActivity(H5Context h5Context, Intent intent) {
        Context from = h5Context != null ? h5Context.getContext() : context;
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // no Activity.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When h5Context is null, setContext must already have been called, or from is null here.
        from.startActivity(intent);
    }

    /**
     * Starts an activity of another app; nothing happens when no app takes the intent.
     */
    public static void startExtActivity(H5Context h5Context, Intent intent) {
        try {
            startActivity(h5Context, intent);
        } catch (ActivityNotFoundException e) {
            H5Log.e("H5Environment", "no activity for " + intent, e);
        }
    }
}
