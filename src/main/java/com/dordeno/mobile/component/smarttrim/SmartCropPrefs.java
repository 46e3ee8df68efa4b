/*
 * A lazily created, process-wide singleton that wraps one private SharedPreferences store and
 * reads integers from it. Each method reports its name and start time to Tracer. Callers must call
 * init with a Context before getInt can return stored values; until then getInt returns the
 * caller's default. Synchronized methods serialize access to the shared instance and its fields.
 */
package com.dordeno.mobile.component.smarttrim;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnonex.trace.Tracer;

class SmartCropPrefs {

    /**
     * Created once, inside the synchronized getInstance.
     */
    private static volatile SmartCropPrefs instance = null;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Together with the null check on prefs, this makes initPref open the store at most once, so
     * later init calls with other contexts have no effect.
     */
    private boolean initialized = false;

    static {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.log(SmartCropPrefs.class, "<clinit>", "()V", currentTimeMillis);
    }

    private SmartCropPrefs() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.log(SmartCropPrefs.class, "<init>", "()V", currentTimeMillis);
    }

    public static synchronized SmartCropPrefs getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        if (instance == null) {
            instance = new SmartCropPrefs();
        }
        SmartCropPrefs result = instance;
        Tracer.log(SmartCropPrefs.class, "getInstance", "()L_SCSharePerf;", currentTimeMillis);
        return result;
    }

    public synchronized boolean init(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        initPref(context);
        Tracer.log(SmartCropPrefs.class, "init", "(LContext;)Z", currentTimeMillis);
        // Returns true on every call, whether or not this call opened the store.
        return true;
    }

    private void initPref(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (prefs == null && !initialized) {
            // The application context keeps this long-lived singleton from holding a shorter-lived
            // context such as an Activity.
            prefs = context.getApplicationContext().getSharedPreferences("ve_smart_crop_sp", Context.MODE_PRIVATE);
            if (null != prefs) {
                editor = prefs.edit();
                initialized = true;
            }
        }
        Tracer.log(SmartCropPrefs.class, "initPref", "(LContext;)V", currentTimeMillis);
    }

    public synchronized int getInt(String strSPKey, int nDefaultValue) {
        long currentTimeMillis = System.currentTimeMillis();
        // Before init, or with a null key, the default comes back unchanged; for example,
        // getInt("k", 5) before init returns 5.
        if ((prefs == null) || (null == strSPKey)) {
            Tracer.log(SmartCropPrefs.class, "getVeSPInt", "(LString;I)I", currentTimeMillis);
            return nDefaultValue;
        }
        int value = prefs.getInt(strSPKey, nDefaultValue);
        Tracer.log(SmartCropPrefs.class, "getVeSPInt", "(LString;I)I", currentTimeMillis);
        return value;
    }

}
