/*
 * Wraps one private SharedPreferences file: every setter writes through apply, so a change reaches
 * memory at once and reaches disk in the background. One static listener, shared by every store in
 * the process, is told the file size each time a store is constructed.
 */
package com.elnerex.mobile.component.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IVivaSharedPref over the Android SharedPreferences file of the given name.
 */
class _VivaSharedPref implements IVivaSharedPref {
    /**
     * Volatile so that a listener set on one thread is seen by stores created on another; the
     * constructor reads it once into a local before using it.
     */
    private static volatile SPMonitorListener spMonitorListener;
    /**
     * Protected so the migrating subclass can copy entries into the same file.
     */
    protected final SharedPreferences sp;

    _VivaSharedPref(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SPMonitorListener l = spMonitorListener;
        if (l != null) {
            // The size is measured at open time, once per store instance, so opening the same name
            // again reports it again.
            l.onSPFileSize(name, SharedPrefUtil.getSPFileSize(context, name));
        }
    }

    static void setSpMonitorListener(SPMonitorListener listener) {
        // Replaces any earlier listener; passing null turns monitoring off.
        spMonitorListener = listener;
    }

    @Override
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    @Override
    public void setString(String key, String value) {
        // apply updates the in-memory map at once and writes the file asynchronously, so a later
        // get in this process sees the value immediately.
        sp.edit().putString(key, value).apply();
    }

    // The secure entries live in the same file under their own key.
    @Override
    public String getSecureString(String key, String defValue) {
        // Delegates to the plain getter, so a secure entry and a plain entry with the same key are
        // one and the same entry.
        return getString(key, defValue);
    }

    @Override
    public void setSecureString(String key, String value) {
        setString(key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        // Reading a key that was stored under another type throws ClassCastException from
        // SharedPreferences.
        return sp.getBoolean(key, defValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    @Override
    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    @Override
    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    @Override
    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    @Override
    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    @Override
    public boolean contains(String key) {
        return sp.contains(key);
    }
}
