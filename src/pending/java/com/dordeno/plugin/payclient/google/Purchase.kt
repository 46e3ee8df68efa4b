/*
 * Builds BillingFlowParams for a SkuDetails and launches the billing flow on the given Activity.
 * For a subscription with an existing token, update params carry the old token and a proration
 * mode if one is given. The account pair and the personalization flag are set on the same builder
 * before launch.
 */
package com.dordeno.plugin.payclient.google

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails

internal suspend fun purchase(
    sku: SkuDetails,
    isSubs: Boolean = true,
    purchaseToken: String? = null,
    replaceSkuProrationMode: Int = -1,
    obfuscatedAccountInfo: Pair<String?, String?>? = null,
    isOfferPersonalized: Boolean = false,
    act: Activity
) {
    val params = BillingFlowParams.newBuilder().setSkuDetails(sku)
    // Only a subscription with a non-empty old token gets update params, so for in-app items the
    // token is ignored.
    if (isSubs && !purchaseToken.isNullOrEmpty()) {
        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
            .setOldSkuPurchaseToken(purchaseToken!!)
            .apply {
                // 负值表示不设置
                if (replaceSkuProrationMode >= 0) {
                    setReplaceSkusProrationMode(replaceSkuProrationMode)
                }
            }
            .run {
                params.setSubscriptionUpdateParams(this.build())
            }
    }
    // Each element of the pair is applied only when non-null, so either can be given alone.
    obfuscatedAccountInfo?.first?.let { params.a(it) }
    obfuscatedAccountInfo?.second?.let { params.b(it) }
    // update set personalized price
    params.a(isOfferPersonalized)

    // The result of launchBillingFlow is not returned to the caller.
    billingClient.launchBillingFlow(act, params.build())
}
