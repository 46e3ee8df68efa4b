/*
 * Forwards every BillingService call unchanged to a GooglePayManager, reached through the shared
 * instance from getInstance. The singleton and its delegate are both created lazily, so no
 * GooglePayManager exists until the first billing call goes through.
 */
package com.braletor.vakie.billing

import androidx.fragment.app.FragmentActivity
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails

class BillingManager : BillingService {

    /**
     * Built on the first read of delegate, which reads through this Lazy; Kotlin's default lazy
     * mode synchronizes that creation.
     */
    private val delegateLazy = lazy { GooglePayManager() }
    private val delegate: BillingService by delegateLazy

    companion object {
        private val instanceLazy = lazy { BillingManager() }
        @JvmStatic
        fun getInstance(): BillingManager {
            return instanceLazy.value
        }
    }

    override fun isSubscribed(): Boolean {
        return delegate.isSubscribed()
    }

    override fun purchase(act: FragmentActivity, goodId: String, function: ((Boolean, type: Int, String?) -> Unit)?) {
        delegate.purchase(act, goodId, function)
    }

    override fun getAllGoods(): List<SkuDetails> {
        return delegate.getAllGoods()
    }

    override fun getGoods(plan: SubscriptionPlan?, goodId: String?): SkuDetails? {
        return delegate.getGoods(plan, goodId)
    }

    override fun restore(callback: PayCallback?) {
        delegate.restore(callback)
    }

    override fun showPurchase(activity: FragmentActivity?, listener: PayCallback) {
        delegate.showPurchase(activity, listener)
    }
}
