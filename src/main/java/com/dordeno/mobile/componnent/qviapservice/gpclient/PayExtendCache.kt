/*
 * Holds perform_extend strings keyed by id, both in memory and in a private preferences file.
 * popPerformExtend writes to both; pollPerformExtend takes the memory entry out, and if there is
 * none it reads the preferences file at most once every five seconds, deleting any entry it finds
 * there.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap

object PayExtendCache {

    private val getSp: SharedPreferences by lazy {
        GpPayInitiation.getIapContext().geAppContext()
            .getSharedPreferences("Iap_Gp_Pay_Extend_Cache", Context.MODE_PRIVATE)
    }

    private val extendCache = ConcurrentHashMap<String, String>()

    fun popPerformExtend(payId: String?, performExtend: String?) {
        // A null or empty id or value is ignored, so nothing empty is stored.
        if (payId.isNullOrEmpty() || performExtend.isNullOrEmpty()) {
            return
        }
        extendCache[payId] = performExtend
        getSp.edit().putString(payId, performExtend).apply()
    }

    /**
     * Time of the last preferences lookup; starting at zero lets the first miss read the file at
     * once.
     */
    private var lastPollTime: Long = 0

    /**
     * 先从内存缓存取 perform_extend，取不到时每5秒最多查询一次sp
     */
    fun pollPerformExtend(skuId: String): String? {
        // remove means each value in memory is returned only once.
        var data = extendCache.remove(skuId)
        if (data.isNullOrEmpty()) {
            // Example: a miss at 12000 ms, after a lookup at 8000 ms, skips the file because 4000
            // is not over 5000, and returns null.
            if (System.currentTimeMillis() - lastPollTime > 5_000L) {
                lastPollTime = System.currentTimeMillis()
                getSp.getString(skuId, null)?.let {
                    data = it
                    // 命中sp 清除过期
                    getSp.edit().remove(skuId).apply()
                }
            }
        }
        return data
    }
}
