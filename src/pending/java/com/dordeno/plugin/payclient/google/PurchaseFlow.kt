/*
 * Builds billing flow parameters from the product details and launches the purchase screen on the
 * given activity via the shared billingClient; replacement data is attached only for subscriptions
 * with an old token.
 */
package com.dordeno.plugin.payclient.google

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams

internal suspend fun purchaseFlow(
    productList: List<BillingFlowParams.ProductDetailsParams>,
    isSubs: Boolean,
    purchaseToken: String?,
    replaceSkuProrationMode: Int,
    obfuscatedAccountInfo: Pair<String?, String?>?,
    isOfferPersonalized: Boolean,
    activity: Activity
) {
    val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(productList)
    if (isSubs) {
        // A null or empty token attaches no update parameters.
        if (purchaseToken?.isNotEmpty() == true) {
            val upgradeParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(purchaseToken)
            // A negative mode leaves the proration mode unset
            if (replaceSkuProrationMode >= 0) {
                upgradeParams.a(replaceSkuProrationMode)
            }
            params.setSubscriptionUpdateParams(upgradeParams.build())
        }
    }
    // Each half of the pair is applied only when non-null; a null pair skips both.
    obfuscatedAccountInfo?.first?.let {
        params.a(it)
    }
    obfuscatedAccountInfo?.second?.let {
        params.b(it)
    }
    params.setIsOfferPersonalized(isOfferPersonalized)
    billingClient.launchBillingFlow(activity, params.build())
}
