/*
 * Holds the options for one purchase request, such as entrance, replaceSubSkuId, purchaseSubToken,
 * proration mode, auto-consume and the selected subscription offer index. The values are exposed
 * only through getters.
 */
package com.dordeno.mobile.componnent.qviapservice.base.entity

class PurchaseParams {
    /**
     * The nullable strings start as null, so callers must check them before use.
     */
    private var entrance: String? = null
    private var duidigest: String? = null
    private var extendsJsonStr: String? = null
    private var replaceSubSkuId: String? = null
    private var purchaseSubToken: String? = null
    /**
     * The numeric and flag fields start at 0 and false, so a fresh instance reports proration mode
     * 0, offer index 0, needAutoConsume false and offerPersonalized false.
     */
    private var replaceSkusProrationMode: Int = 0
    private var from: String? = null
    private var needAutoConsume = false
    private var offerPersonalized = false
    private var subsSelectedOfferIndex = 0


    fun getEntrance(): String? {
        return entrance
    }

    fun getReplaceSubSkuId(): String? {
        return replaceSubSkuId
    }

    fun getPurchaseSubToken(): String? {
        return purchaseSubToken
    }

    fun getReplaceSkusProrationMode(): Int {
        return replaceSkusProrationMode
    }

    fun getExtendsJsonStr(): String? {
        return extendsJsonStr
    }

    fun getDuidigest(): String? {
        return duidigest
    }

    fun getFrom(): String? {
        return from
    }

    fun getNeedAutoConsume(): Boolean {
        return needAutoConsume
    }

    fun getSubsSelectedOfferIndex(): Int {
        return subsSelectedOfferIndex
    }

    fun isOfferPersonalized(): Boolean {
        return offerPersonalized
    }
}
