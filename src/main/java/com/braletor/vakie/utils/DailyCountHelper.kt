/*
 * Keeps a per-day counter for each key in the FirstIn preference file, stored as today's yyyyMMdd
 * date followed by the count.
 */
package com.braletor.vakie.utils

import android.content.Context
import com.elnerex.mobile.component.sharedpref.VivaSharedPref

/** 按天记录某个 key 的次数，存储格式为 日期 + 次数 */
object DailyCountHelper {

  fun getTodayCount(context: Context, value: String): Int {
    val currentTime = TimeUtils.getCurrentTime("yyyyMMdd")
    val times = VivaSharedPref.newInstance(context, "FirstIn").getString(value, "")
    // Any stored value that lacks today's date reads as 0, so counts restart each day; today's
    // date followed by 3 returns 3, and the next add writes 4.
    if (!times.contains(currentTime)) {
      return 0
    }
    return times.substring(currentTime.length).toInt()
  }

  fun addTodayCount(context: Context, key: String) {
    val currentTime = TimeUtils.getCurrentTime("yyyyMMdd")
    val count = getTodayCount(context, key)
    VivaSharedPref.newInstance(context, "FirstIn").setString(key, currentTime + (count + 1))
  }
}
