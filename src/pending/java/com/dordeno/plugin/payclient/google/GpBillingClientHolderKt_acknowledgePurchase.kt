/*
 * Sends a Play Billing acknowledgement for one purchase token from a background coroutine and
 * passes the reply to the caller's listener.
 */
package com.dordeno.plugin.payclient.google

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun acknowledgePurchase(purchaseToken: String, listener: AcknowledgePurchaseResponseListener) {
    // Returns before the request is sent.
    GlobalScope.launch {
        val params = AcknowledgePurchaseParams
            .newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient.acknowledgePurchase(params, listener)
    }
}
