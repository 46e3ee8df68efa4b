/*
 * Billing contract: look up SKU details, check the subscription, restore purchases, and run
 * purchases.
 */
package com.braletor.vakie.billing

import androidx.fragment.app.FragmentActivity
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails

interface BillingService {

    fun getGoods(plan: SubscriptionPlan? = null, goodsId: String? = null): SkuDetails?

    fun getAllGoods(): List<SkuDetails>

    fun isSubscribed(): Boolean

    fun restore(callback: PayCallback? = null)

    fun showPurchase(activity: FragmentActivity?, callback: PayCallback)

    /**
     * Unlike showPurchase, this reports its result through an optional lambda with a success flag,
     * a code and a message.
     */
    fun purchase(activity: FragmentActivity, goodsId: String, callback: ((success: Boolean, code: Int, msg: String?) -> Unit)?)
}
