/*
 * Consumes one purchase token through the billing client inside withContext and hands the
 * resulting ConsumeResult to the optional callback.
 */
package com.dordeno.plugin.payclient.google

import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.consumePurchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun consumePurchase(
    purchaseToken: String,
    finishCallback: ((responseResult: ConsumeResult) -> Unit)? = null
) {
    val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()

    val res = withContext(Dispatchers.c()) {
        billingClient.consumePurchase(
            consumeParams
        )
    }

    // The callback gets the result whatever its response code, and with no callback the result is
    // dropped.
    finishCallback?.invoke(res)
}
