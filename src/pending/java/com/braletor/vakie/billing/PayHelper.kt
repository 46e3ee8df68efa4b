/*
 * Billing entry point: a lazily created singleton forwards every IapClient call except isAvailable
 * to a lazily created IapClientImpl, so neither object exists before first use. isAvailable is
 * answered locally with true and never consults the implementation.
 */
package com.braletor.vakie.billing

import androidx.fragment.app.FragmentActivity
import com.dordeno.mobile.componnent.qviapservice.base.entity.e

class PayHelper : IapClient {

    companion object {
        /**
         * Kotlin lazy defaults to synchronized initialization, so concurrent first calls to
         * getHelper share one instance.
         */
        private val helperLazy: Lazy<PayHelper> = lazy { PayHelper() }

        @JvmStatic
        fun getHelper(): PayHelper {
            return helperLazy.value
        }
    }

    private val iapClientLazy: Lazy<IapClient> = lazy { IapClientImpl() }

    /**
     * Reading real builds IapClientImpl on the first delegated call, not when PayHelper is
     * constructed.
     */
    private val real: IapClient
        get() {
            return iapClientLazy.value
        }

    override val isAvailable: Boolean
        get() = true

    override fun pay(
        act: FragmentActivity,
        goodId: String,
        callback: ((isSuccess: Boolean, code: Int, message: String?) -> Unit)?
    ) {
        real.pay(act, goodId, callback)
    }

    override fun goodsList(): List<e> = real.goodsList()

    override fun getGoods(goodType: GoodType?, goodId: String?): e? {
        return real.getGoods(goodType, goodId)
    }

    override fun restore(listener: IapListener?) {
        real.restore(listener)
    }

    override fun restore(activity: FragmentActivity?, listener: IapListener) {
        real.restore(activity, listener)
    }

    override val isNotAutoRenewing: Boolean
        get() {
            return real.isNotAutoRenewing
        }
}
