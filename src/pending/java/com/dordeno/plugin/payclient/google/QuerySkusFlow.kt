/*
 * Queries SKU details on the IO dispatcher via the shared billingClient and reports the result and
 * details list to the listener, passing the list on unchanged.
 */
package com.dordeno.plugin.payclient.google

import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suppression covers the deprecated SKU APIs used here.
 */
@Suppress("DEPRECATION")
internal suspend fun querySkusFlow(
    responseListener: SkuDetailsResponseListener,
    skuType: String,
    skuList: List<String>
) {
    val (result, skuDetailsList) = withContext(Dispatchers.IO) {
        val params = SkuDetailsParams.newBuilder()
            .setType(skuType)
            .setSkusList(skuList)
            .build()
        billingClient.querySkuDetails(params)
    }
    responseListener.onSkuDetailsResponse(result, skuDetailsList)
}
