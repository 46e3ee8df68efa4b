/*
 * Static entry point that hides the implementation classes: callers get an IVivaSharedPref from a
 * plain or migrating factory, install a class-level monitor listener, or query a preferences
 * file's size. Each public method does its work first and then reports the elapsed time to Tracer
 * under its own name and signature, so the timing includes the delegated call.
 */
package com.elnerex.mobile.component.sharedpref;

import android.content.Context;

import com.velnonex.trace.Tracer;

public class VivaSharedPref {

    /**
     * All useful members are static; the constructor only records its own timing.
     */
    public VivaSharedPref() {
        long startTime = System.currentTimeMillis();
        Tracer.recordExecTime(VivaSharedPref.class, "<init>", "()V", startTime);
    }

    public static IVivaSharedPref newInstance(Context context, String str) {
        long startTime = System.currentTimeMillis();
        _VivaSharedPref pref = new _VivaSharedPref(context, str);
        Tracer.recordExecTime(VivaSharedPref.class, "newInstance", "(LContext;LString;)LIVivaSharedPref;", startTime);
        return pref;
    }

    /**
     * Same call shape as newInstance but builds the migrating implementation instead.
     */
    public static IVivaSharedPref newMigrateInstance(Context context, String str) {
        long startTime = System.currentTimeMillis();
        _VivaSharedPrefMigrateImpl impl = new _VivaSharedPrefMigrateImpl(context, str);
        Tracer.recordExecTime(VivaSharedPref.class, "newMigrateInstance", "(LContext;LString;)LIVivaSharedPref;", startTime);
        return impl;
    }

    /**
     * The extra string is passed straight through to the migrating implementation's three-argument
     * constructor.
     */
    public static IVivaSharedPref newMigrateInstance(Context context, String str, String str2) {
        long startTime = System.currentTimeMillis();
        _VivaSharedPrefMigrateImpl impl = new _VivaSharedPrefMigrateImpl(context, str, str2);
        Tracer.recordExecTime(VivaSharedPref.class, "newMigrateInstance", "(LContext;LString;LString;)LIVivaSharedPref;",
                startTime);
        return impl;
    }

    public static void setSPMonitorListener(SPMonitorListener sPMonitorListener) {
        long startTime = System.currentTimeMillis();
        // The listener is stored through a static setter on _VivaSharedPref, so it is set at class
        // level rather than on any one returned instance.
        _VivaSharedPref.setSpMonitorListener(sPMonitorListener);
        Tracer.recordExecTime(VivaSharedPref.class, "setSPMonitorListener", "(LSPMonitorListener;)V", startTime);
    }

    public static long getSPFileSize(Context context, String str) {
        long startTime = System.currentTimeMillis();
        // Delegates directly, so callers get the same sentinels: -1 when the file is absent, -2
        // when building or reading it throws.
        long spFileSize = SharedPrefUtil.getSPFileSize(context, str);
        Tracer.recordExecTime(VivaSharedPref.class, "getSPFileSize", "(LContext;LString;)J", startTime);
        return spFileSize;
    }
}
