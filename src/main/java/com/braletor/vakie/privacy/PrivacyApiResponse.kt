/*
 * Gson-mapped response carrying a list of privacy documents, each with content, extend, type,
 * version and publish time.
 */
package com.braletor.vakie.privacy

import com.google.gson.annotations.SerializedName
import com.dordeno.mobile.platform.httpcore.BaseResponse

class PrivacyApiResponse : BaseResponse() {
    @SerializedName("data")
    var data: List<Data>? = null

    data class Data(val content: String,
                    val extend: String,
                    val type: Int,
                    val version: Long,
                    val publishTime: Long)
}
