/*
 * Lazily creates and shares one preferences store, named "dev_i_sp", whose secure string accessors
 * OpenUdidHelper uses for device identifiers.
 */
package com.braletor.vakie.device.id;

import com.braletor.vakie.utils.ApplicationHolder;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;
import com.velnonex.trace.Tracer;

public class SharedPrefHolder {
    private static IVivaSharedPref sharedPref;

    public SharedPrefHolder() {
        long startTime = System.currentTimeMillis();
        Tracer.record(SharedPrefHolder.class, "<init>", "()V", startTime);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The application from
     * ApplicationHolder must already be set when the first call arrives.
     */
    public static synchronized IVivaSharedPref getInstance() {
        long startTime = System.currentTimeMillis();
        if (sharedPref == null) {
            String shared_preferences_name = "dev_i_sp";
            sharedPref = VivaSharedPref.newInstance(ApplicationHolder.getApplication(), shared_preferences_name);
        }
        IVivaSharedPref result = sharedPref;
        Tracer.record(SharedPrefHolder.class, "getInstance", "()LIVivaSharedPref;", startTime);
        return result;
    }

}
