/*
 * Counts per-key records for the current day in the "FirstIn" preferences, stored as a yyyyMMdd
 * stamp followed by the count.
 */
package com.braletor.vakie.utils

import android.content.Context
import com.elnerex.mobile.component.sharedpref.VivaSharedPref

/**
 * 记录计数器
 */
object RecordCounter {

    fun getTodayRecordCount(context: Context, value: String): Int {
        val now = TimeUtils.getCurrentTime("yyyyMMdd")
        val recordCount =
            VivaSharedPref.newInstance(context, "FirstIn").getString(value, "")
        // Any value without today's stamp, including the empty default, reads as 0, restarting the
        // count daily.
        return if (!recordCount.contains(now)) {
            0
        } else Integer.parseInt(
            recordCount.substring(now.length)
        )
    }

    fun recordTodayInCount(context: Context, key: String) {
        val now = TimeUtils.getCurrentTime("yyyyMMdd")
        val count = getTodayRecordCount(context, key)
        VivaSharedPref.newInstance(context, "FirstIn").setString(key, now + (count + 1))
    }
}
