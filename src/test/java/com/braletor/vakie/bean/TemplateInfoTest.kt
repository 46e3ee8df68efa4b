/*
 * Checks TemplateInfo's derived flags as Gson parses them from minimal JSON: the needPay code
 * decides needVipMake, isFree and the payType label. A template without extend is neither AI crop
 * nor client crop.
 */
package com.braletor.vakie.bean

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class TemplateInfoTest {
    /**
     * A null needPay yields "{}", so the field is absent rather than holding the string null.
     */
    private fun template(needPay: String?) =
        Gson().fromJson(if (needPay == null) "{}" else """{"needPay":"$needPay"}""", TemplateInfo::class.java)

    @Test
    fun payTypeDecidesWhetherVipIsNeeded() {
        // needPay -> isFree, needVipMake, payType
        val cases = listOf(
            Triple("0", false to true, "免费"),
            Triple("3", false to false, "先制作再付费"),
            Triple("1", true to false, "付费"),
            Triple(null, true to false, "付费"),
        )
        // expected.first is compared with needVipMake() and expected.second with isFree: "0" needs
        // no VIP and is free, "3" is neither, and "1" or an absent value needs VIP.
        for ((needPay, expected, payType) in cases) {
            val t = template(needPay)
            assertEquals("needVipMake for $needPay", expected.first, t.needVipMake())
            assertEquals("isFree for $needPay", expected.second, t.isFree)
            assertEquals("payType for $needPay", payType, t.payType)
        }
    }

    @Test
    fun aTemplateWithoutExtendIsNeitherAiNorClientCrop() {
        val t = template(null)
        assertFalse(t.isAICrop)
        assertFalse(t.isClientCrop)
    }
}
