/*
 * Splits a profile id on underscores into positional parts and exposes only the fourth one, the
 * auid, as a number.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

class ProfileIdParser(str: String) {

    private var zoneCode: String? = null
    private var duid: String? = null
    private var afid: String? = null
    private var auid: String? = null

    init {
        try {
            val list = str.split("_")
            zoneCode = list.getOrNull(0)
            duid = list.getOrNull(1)
            afid = list.getOrNull(2)
            auid = list.getOrNull(3)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * A missing auid or one that is not a number, such as "nan", gives null.
     */
    fun getAuid(): Long? = auid?.toLongOrNull()
}
