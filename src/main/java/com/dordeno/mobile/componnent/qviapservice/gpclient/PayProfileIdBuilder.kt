/*
 * Joins the zone code, duid, afid and auid with underscores, using "nan" for parts that are unset
 * or empty, and drops the afid when the result exceeds 64 characters.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

import com.dordeno.mobile.componnent.qviapservice.base.IapClientProvider
import java.util.HashMap

class PayProfileIdBuilder(private val zoneCode: Int) {

    private var duid: String? = null
    private var afid: String? = null
    private var auid: Long? = null

    fun setDuid(duid: String?): PayProfileIdBuilder = this.apply {
        this.duid = duid
    }

    fun setAfid(afid: String?): PayProfileIdBuilder = this.apply {
        this.afid = afid
    }

    fun setAuid(auid: Long?): PayProfileIdBuilder = this.apply {
        this.auid = auid
    }

    //profileId = zoneCode_duid_afid_auid
    fun build(): String {
        val duid = duid?.ifEmpty { "nan" } ?: "nan"
        val afid = afid?.ifEmpty { "nan" } ?: "nan"
        val auid = auid ?: "nan"
        var profileId = "${zoneCode}_${duid}_${afid}_$auid"
        // Zone 1, a 20-char duid, a 40-char afid and auid 123 give 67 characters, so the full id
        // is tracked and "1_<duid>_nan_123" is returned.
        if (profileId.length > 64) {
            eventLimit(profileId)
            profileId = "${zoneCode}_${duid}_nan_$auid"
        }
        return profileId
    }

    private fun eventLimit(profileId: String) {
        val eventCallback = IapClientProvider.instance.eventListener ?: return
        val params = HashMap<String, String>()
        params["profileId"] = profileId
        eventCallback.track("Dev_Iap_limit_ProfileId", params)
    }
}
