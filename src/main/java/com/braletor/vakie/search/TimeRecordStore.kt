/*
 * Saves and reads string values by key in the shared preference named "TimeRecord"; a null context
 * makes saving a no-op and loading return null.
 */
package com.braletor.vakie.search

import android.content.Context
import com.elnerex.mobile.component.sharedpref.VivaSharedPref

object TimeRecordStore {

    fun saveRecord(ctx: Context?, key: String, value: String) {
        if (null == ctx) {
            return
        }
        VivaSharedPref.newInstance(ctx, "TimeRecord").setString(key, value)
    }

    fun loadRecord(ctx: Context?, key: String): String? {
        if (null == ctx) {
            return null
        }
        return VivaSharedPref.newInstance(ctx, "TimeRecord").getString(key, null)
    }
}
