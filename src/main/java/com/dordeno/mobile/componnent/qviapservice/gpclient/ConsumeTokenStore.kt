/*
 * Remembers purchase tokens as boolean flags in a private preferences file: save sets a token to
 * true, remove deletes it, and the check reads it with false as the default.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

import android.content.Context
import android.content.SharedPreferences

internal object ConsumeTokenStore {

    /**
     * Lazily opened, so GpPayInitiation must be initialized before the first access.
     */
    private val getSp: SharedPreferences by lazy {
        GpPayInitiation.getIapContext().geAppContext()
            .getSharedPreferences("Iap_Gp_Auto_Consume_Token", Context.MODE_PRIVATE)
    }


    fun saveConsumeToken(purchaseToken: String) {
        getSp.edit().putBoolean(purchaseToken, true).apply()
    }

    fun removeConsumeToken(purchaseToken: String) {
        getSp.edit().remove(purchaseToken).apply()
    }


    fun hasSavedConsumeToken(purchaseToken: String) = getSp.getBoolean(purchaseToken, false)

}
