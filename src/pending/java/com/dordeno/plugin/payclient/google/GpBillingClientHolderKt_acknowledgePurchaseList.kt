/*
 * Acknowledges purchase tokens one by one on a background coroutine, then reports one outcome
 * through the optional callback.
 */
package com.dordeno.plugin.payclient.google

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.w
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.az
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun acknowledgePurchaseList(purchaseTokenList: List<String>, finishCallback: ((w) -> Unit)? = null) {
    GlobalScope.launch {
        // Set when any token returns OK, so one success among failures counts as overall success.
        var success = false
        purchaseTokenList.map { token ->
            val params = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(token)
                .build()
            // Each call suspends until it completes, so tokens are acknowledged in list order.
            val result = withContext(az.c()) {
                billingClient.acknowledgePurchase(params)
            }
            if (result.responseCode == BillingClient.BillingResponseCode.OK) { success = true }
        }

        if (finishCallback != null) {
            // An empty list or no OK reply yields response code 6 and an empty list; otherwise
            // queryPurchases(null) supplies the result.
            if (!success) finishCallback(w(BillingResult
                .newBuilder()
                .setResponseCode(6)
                .build(), listOf()))
            else finishCallback(queryPurchases(null))
        }
    }
}
