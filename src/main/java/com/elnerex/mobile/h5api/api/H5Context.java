/*
 * Stores the Android context exactly as passed, without switching to the application context.
 */
package com.elnerex.mobile.h5api.api;

import android.content.Context;

public class H5Context {
    private final Context context;

    public H5Context(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
