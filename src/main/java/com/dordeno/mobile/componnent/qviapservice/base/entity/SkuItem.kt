/*
 * Identifies one SKU by pay channel type and SKU id, with an optional template type, commodity
 * codes and template ids.
 */
package com.dordeno.mobile.componnent.qviapservice.base.entity

class SkuItem(payChannelType: String, skuId: String) {

    private var payChannelType: String

    private var skuId: String
    /**
     * These optional fields start as null, so their getters return null until the fields are
     * assigned.
     */
    private var templateType: Int? = null
    private var commodityCodeList: List<String>? = null
    private var templateIdList: List<String>? = null

    init {
        this.payChannelType = payChannelType
        this.skuId = skuId
    }

    fun getSkuId(): String {
        return skuId
    }

    fun getTemplateType(): Int? {
        return templateType
    }

    fun getCommodityCodeList(): List<String>? {
        return commodityCodeList
    }

    fun getTemplateIdList(): List<String>? {
        return templateIdList
    }
}
