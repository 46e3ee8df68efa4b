/*
 * Saves and reads string time values by key in the "TimeRecord" shared preference file, and does
 * nothing when no context is given.
 */
package com.braletor.vakie.search

import android.content.Context
import com.elnerex.mobile.component.sharedpref.VivaSharedPref

object TimeRecorder {
    // 记录时间
    fun recordTime(context: Context?, key: String, value: String) {
        if (null == context) {
            return
        }
        VivaSharedPref.newInstance(context, "TimeRecord").setString(key, value)
    }

    // 获取上次记录的时间
    fun getRecordTime(context: Context?, key: String): String? {
        // Callers must handle null, which is returned here when there is no context.
        if (null == context) {
            return null
        }
        return VivaSharedPref.newInstance(context, "TimeRecord")
            .getString(key, null)
    }
}
