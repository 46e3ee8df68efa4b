/*
 * Defines the billing operations that PayHelper forwards: payment with a result callback, goods
 * lookup, restore with a listener, and two status flags.
 */
package com.braletor.vakie.billing

import androidx.fragment.app.FragmentActivity
import com.dordeno.mobile.componnent.qviapservice.base.entity.e

interface IapClient {

    val isAvailable: Boolean

    fun pay(act: FragmentActivity, goodId: String, callback: ((isSuccess: Boolean, code: Int, message: String?) -> Unit)?)

    fun goodsList(): List<e>

    /**
     * Both filters default to null, so callers may pass either, both or neither.
     */
    fun getGoods(goodType: GoodType? = null, goodId: String? = null): e?

    fun restore(listener: IapListener? = null)

    fun restore(activity: FragmentActivity?, listener: IapListener)

    val isNotAutoRenewing: Boolean

}
