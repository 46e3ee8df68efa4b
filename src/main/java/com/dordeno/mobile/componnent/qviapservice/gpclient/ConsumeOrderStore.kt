/*
 * Keeps consume-order records as Gson JSON strings in a private preferences file keyed by order
 * id, and lets callers read one back as a ConsumePayInfo or delete it.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.dordeno.mobile.componnent.qviapservice.base.entity.ConsumePayInfo

internal object ConsumeOrderStore {

    /**
     * Opened on first use, so GpPayInitiation must already hold an IapContext by then.
     */
    private val getSp: SharedPreferences by lazy {
        GpPayInitiation.getIapContext().geAppContext()
            .getSharedPreferences("Iap_Gp_Consume_Order", Context.MODE_PRIVATE)
    }

    fun removeConsumeOrder(orderId: String) {
        getSp.edit().remove(orderId).apply()
    }

    fun getConsumeOrderInfo(orderId: String): ConsumePayInfo? {
        val json = getSp.getString(orderId, null)
        // A missing entry and an empty string both count as no record.
        if (json.isNullOrEmpty()) {
            return null
        }
        // Malformed JSON is logged and reported as null rather than thrown.
        return try {
            Gson().fromJson(json, ConsumePayInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
