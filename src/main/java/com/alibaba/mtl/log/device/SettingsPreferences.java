/*
 * Reads one user-set string from the "ut_setting" shared preferences, returning null when the
 * context is null or the key is absent.
 */
package com.alibaba.mtl.log.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.velnonex.trace.Tracer;

public class SettingsPreferences {
    @SuppressLint("NewApi")
    public static String getSetting(Context context, String key) {
        long startTime = System.currentTimeMillis();
        //获取用户设定的Key的值
        if (context != null) {
            // MODE_MULTI_PROCESS makes Android reload the file after another process changes it; a
            // non-string value under the key makes getString throw ClassCastException.
            SharedPreferences preferences = context.getSharedPreferences("ut_setting", Context.MODE_PRIVATE 
                                                | Context.MODE_MULTI_PROCESS);
            if ( preferences != null ) {
                String value = preferences.getString(key, null);
                Tracer.record(SettingsPreferences.class, "getString", "(LContext;LString;)LString;", startTime);
                return value;
            }
        }

        Tracer.record(SettingsPreferences.class, "getString", "(LContext;LString;)LString;", startTime);
        return null;
    }
}
