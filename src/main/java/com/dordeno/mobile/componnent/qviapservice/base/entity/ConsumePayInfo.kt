/*
 * Mutable Kotlin holder: channel and sku are required non-null constructor values, while the lists
 * and template type stay null until set.
 */
package com.dordeno.mobile.componnent.qviapservice.base.entity

/**
 * What a consumable purchase pays for: its channel and sku, and the commodity codes and
 * template ids (link keys) the server must grant. Stored per order as JSON.
 */
class ConsumePayInfo(var payChannel: String, var skuId: String) {
    var commodityCodeList: List<String>? = null
    var templateIdList: List<String>? = null
    var templateType: Int? = null
}
