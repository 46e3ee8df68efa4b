/*
 * Lazily created singleton over one private SharedPreferences file, read here for the stored model
 * version.
 */
package com.dordeno.mobile.component.smarttrim;

import android.content.Context;
import android.content.SharedPreferences;

class PrefsHelper {

    private static volatile PrefsHelper instance = null;
    private boolean initialized = false;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PrefsHelper() {
    }

    public static synchronized PrefsHelper getInstance() {
        if (null == PrefsHelper.instance) {
            instance = new PrefsHelper();
        }

        return PrefsHelper.instance;
    }

    public synchronized boolean init(Context context) {
        initPrefs(context);
        return true;
    }

    private void initPrefs(Context ctx) {
        // Only the first call while prefs is null opens the file; later init calls keep it. Mode
        // 0x0000 is Context.MODE_PRIVATE.
        if (prefs == null && !initialized) {
            prefs = ctx.getApplicationContext()
                            .getSharedPreferences("ve_smart_crop_sp", 0x0000);
            if (prefs != null) {
                editor = prefs.edit();
                initialized = true;
            }
        }
    }

    /**
     * Before init, or for a null key, the default comes back without touching storage.
     */
    public synchronized int getInt(String key, int defValue) {
        if (prefs == null || key == null) {
            return defValue;
        }
        return prefs.getInt(key, defValue);
    }
}
