package com.dordeno.mobile.component.push.base;

import com.dordeno.mobile.component.utils.AppHolder;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

/**
 * The push component's own preference store ("push_prefs"), opened on first use.
 */
public class PushPrefs {
    private static IVivaSharedPref sharedPref;

    public static synchronized IVivaSharedPref getSharedPref() {
        if (sharedPref == null) {
            sharedPref = VivaSharedPref.newInstance(AppHolder.getApplication(), "push_prefs");
        }
        return sharedPref;
    }
}
