/*
 * Holds one pricing phase read from a JSON object. Each field is read once in the constructor with
 * a fallback value, so an absent key never throws.
 */
package com.dordeno.mobile.componnent.qviapservice.base.entity

import org.json.JSONObject

class PricingPhase(pricingPhaseJson: JSONObject) {
    private val billingPeriod: String
    private val priceCurrencyCode: String
    private val formattedPrice: String
    private val priceAmountMicros: Long
    private val recurrenceMode: Int
    private val billingCycleCount: Int

    /**
     * Missing or unconvertible values fall back to an empty string or zero, so a phase built from
     * an empty object has priceAmountMicros 0, recurrenceMode 0 and billingCycleCount 0.
     */
    init {
        //计费周期
        billingPeriod = pricingPhaseJson.optString("billingPeriod", "")
        //货币code
        priceCurrencyCode = pricingPhaseJson.optString("priceCurrencyCode", "")
        //带有货币单位的价格
        formattedPrice = pricingPhaseJson.optString("formattedPrice")
        //价格，以微为单位
        priceAmountMicros = pricingPhaseJson.optLong("priceAmountMicros", 0)
        //重复模式
        recurrenceMode = pricingPhaseJson.optInt("recurrenceMode", 0)
        //约定的结算次数
        billingCycleCount = pricingPhaseJson.optInt("billingCycleCount", 0)
    }


    fun getBillingPeriod(): String {
        return billingPeriod
    }

    fun getPriceCurrencyCode(): String {
        return priceCurrencyCode
    }

    fun getFormattedPrice(): String {
        return formattedPrice
    }

    fun getPriceAmountMicros(): Long {
        return priceAmountMicros
    }

    fun getRecurrenceMode(): Int {
        return recurrenceMode
    }

    fun getBillingCycleCount(): Int {
        return billingCycleCount
    }
}
