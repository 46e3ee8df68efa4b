/*
 * Mutable holder for a purchase status, starting at 0, and a SkuDetails list, starting empty.
 */
package com.dordeno.mobile.componnent.qviapservice.abroad

import com.android.billingclient.api.SkuDetails

/**
 * 购买状态和结果
 */
class PurchaseState {
    // 购买状态
    var status = 0

    // 购买结果
    var purchases: MutableList<SkuDetails>

    init {
        purchases = ArrayList<SkuDetails>()
    }
}
