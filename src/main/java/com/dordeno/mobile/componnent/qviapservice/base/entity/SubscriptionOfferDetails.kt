/*
 * Wraps one subscription offer: its token, its tags and its pricing phases, which are parsed from
 * a JSON array at construction.
 */
package com.dordeno.mobile.componnent.qviapservice.base.entity

import org.json.JSONArray

class SubscriptionOfferDetails(offerToken: String, offerTags: List<String>, pricingPhasesJson: JSONArray) {
    private val offerToken: String
    private val offerTags: List<String>
    private var pricingPhases: PricingPhases?

    init {
        this.offerToken = offerToken
        this.offerTags = offerTags
        // The phases are parsed here, so they stay non-null unless setPricingPhases is passed
        // null. An empty array yields an empty phase list.
        this.pricingPhases = PricingPhases(pricingPhasesJson)
    }

    fun getOfferToken(): String {
        return offerToken
    }

    fun getOfferTags(): List<String> {
        return offerTags
    }

    fun getPricingPhases(): PricingPhases? {
        return pricingPhases
    }

    fun setPricingPhases(pricingPhases: PricingPhases?) {
        this.pricingPhases = pricingPhases
    }
}
