/*
 * Reads and writes one long value, the last recorded version, kept under the key "last_version" in
 * the shared-preference store named "sp_qv_xyt".
 */
package com.dordeno.mobile.component.template.pref;

import android.content.Context;

import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;
import com.velnonex.trace.Tracer;

public class XytVersionPrefs {

    private IVivaSharedPref prefs;

    public XytVersionPrefs(Context context) {
        long traceBegin = System.currentTimeMillis();
        prefs = VivaSharedPref.newInstance(context, "sp_qv_xyt");
        Tracer.trace(XytVersionPrefs.class, "<init>", "(LContext;)V", traceBegin);
    }

    public long getLastVersionCode() {
        long traceBegin = System.currentTimeMillis();
        // Returns -1 when no version has been saved yet, so callers can tell a first run from a
        // stored version.
        long version = prefs.getLong("last_version", -1L);
        Tracer.trace(XytVersionPrefs.class, "getLastVersionCode", "()J", traceBegin);
        return version;
    }

    public void saveLastVersion(long version) {
        long traceBegin = System.currentTimeMillis();
        prefs.setLong("last_version", version);
        Tracer.trace(XytVersionPrefs.class, "saveLastVersion", "(J)V", traceBegin);
    }

}
