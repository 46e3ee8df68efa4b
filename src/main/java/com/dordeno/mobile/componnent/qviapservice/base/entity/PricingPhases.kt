/*
 * Turns a JSON array of pricing phases into a list of PricingPhase objects. The list is built once
 * in the constructor and the getter returns it unchanged.
 */
package com.dordeno.mobile.componnent.qviapservice.base.entity

import org.json.JSONArray
import org.json.JSONObject

class PricingPhases(pricingPhaseJsonArray: JSONArray) {
    private var pricingPhaseList: List<PricingPhase>

    init {
        val list: MutableList<PricingPhase> = mutableListOf()
        val size = pricingPhaseJsonArray.length()
        if (size > 0) {
            var networkLinkInfoJs: JSONObject?
            for (i in 0 until size) {
                // An entry that is not a JSON object yields null and is skipped, so [obj, "x",
                // obj] gives two phases and an empty array gives an empty list.
                networkLinkInfoJs = pricingPhaseJsonArray.optJSONObject(i)
                networkLinkInfoJs?.let {
                    list.add(PricingPhase(it))
                }
            }
        }
        pricingPhaseList = list
    }

    fun getPricingPhaseList(): List<PricingPhase> {
        return pricingPhaseList
    }
}
