package com.braletor.vakie.billing

import androidx.fragment.app.FragmentActivity
import com.dordeno.mobile.componnent.qviapservice.base.product.d_2

interface BillingService {

    /**
     * Both lookup keys default to null, so callers can name just one. The result may be null.
     */
    fun getGoods(plan: SubscriptionPlan? = null, goodsId: String? = null): d_2?

    fun getAllGoods(): List<d_2>

    fun isSubscribed(): Boolean

    fun restore(callback: PayCallback? = null)

    fun showPurchase(activity: FragmentActivity, callback: PayCallback)

    fun purchase(activity: FragmentActivity, goodsId: String, callback: (success: Boolean, code: Int, msg: String) -> Unit)
}
