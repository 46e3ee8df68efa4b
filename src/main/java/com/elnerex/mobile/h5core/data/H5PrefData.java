/*
 * Backs H5Data with an Android SharedPreferences file chosen by a group name, so values survive
 * process restarts. Each write is committed synchronously, and reads fall back to null when a key
 * is absent.
 */
package com.elnerex.mobile.h5core.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elnerex.mobile.h5api.api.H5Data;
import com.elnerex.mobile.h5core.env.H5Environment;
import com.velnonex.trace.Tracer;

public class H5PrefData implements H5Data {
    private SharedPreferences sp;

    public H5PrefData(String group) {
        long currentTimeMillis = System.currentTimeMillis();
        String name;
        // A null or empty group falls back to the bare prefix; for example group "user" selects
        // the file "h5_data_user".
        if (TextUtils.isEmpty(group)) {
            name = "h5_data_";
        } else {
            name = "h5_data_" + group;
        }
        // Mode 0 is private to the app. H5Environment must already hold a context here, or
        // construction fails.
        this.sp = H5Environment.getContext().getSharedPreferences(name, 0);
        Tracer.traceMethod(H5PrefData.class, "<init>", "(LString;)V", currentTimeMillis);
    }

    @Override
    public void set(String key, String value) {
        long currentTimeMillis = System.currentTimeMillis();
        // commit() writes to disk on the calling thread before returning, so a later get from
        // another H5PrefData on the same group sees the value.
        this.sp.edit().putString(key, value).commit();
        Tracer.traceMethod(H5PrefData.class, "set", "(LString;LString;)V", currentTimeMillis);
    }

    @Override
    public String get(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = this.sp.getString(key, null);
        Tracer.traceMethod(H5PrefData.class, "get", "(LString;)LString;", currentTimeMillis);
        return value;
    }

    @Override
    public String remove(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = this.sp.getString(key, null);
        // The key is deleted only when its value is non-empty, so a key stored as "" is returned
        // but stays, and has() still answers true.
        if (!TextUtils.isEmpty(value)) {
            this.sp.edit().remove(key).commit();
        }
        Tracer.traceMethod(H5PrefData.class, "remove", "(LString;)LString;", currentTimeMillis);
        return value;
    }

    @Override
    public boolean has(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean contains = this.sp.contains(key);
        Tracer.traceMethod(H5PrefData.class, "has", "(LString;)Z", currentTimeMillis);
        return contains;
    }
}
