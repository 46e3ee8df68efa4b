/*
 * Suspends the caller while the shared billingClient consumes the purchase described by the
 * params, then returns its ConsumeResult.
 */
package com.dordeno.plugin.payclient.google

import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.consumePurchase

internal suspend fun consumeResult(purchaseParams: ConsumeParams): ConsumeResult {
    return billingClient.consumePurchase(purchaseParams)
}
