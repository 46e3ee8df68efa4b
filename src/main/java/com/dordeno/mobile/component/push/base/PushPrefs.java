/*
 * Holds one lazily created, process-wide preference store named push_prefs, guarded by the class
 * lock so concurrent callers get the same instance.
 */
package com.dordeno.mobile.component.push.base;

import android.content.Context;

import com.dordeno.mobile.component.utils.AppHolder;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

/**
 * The push component's own preference store ("push_prefs"), opened on first use.
 */
public class PushPrefs {
    private static IVivaSharedPref sharedPref;

    /** Opens the store with the context the push service starts with. */
    public static synchronized void init(Context context) {
        if (sharedPref == null) {
            // The application context is used rather than the caller's, so an activity passed here
            // is not retained; a second call is ignored.
            sharedPref = VivaSharedPref.newInstance(context.getApplicationContext(), "push_prefs");
        }
    }

    public static synchronized IVivaSharedPref getSharedPref() {
        if (sharedPref == null) {
            // When init was never called, the store is opened with the application from AppHolder
            // instead.
            sharedPref = VivaSharedPref.newInstance(AppHolder.getApplication(), "push_prefs");
        }
        return sharedPref;
    }
}
