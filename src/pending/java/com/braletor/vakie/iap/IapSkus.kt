/*
 * Provides the two subscription SKUs offered to the user, monthly on top and yearly at the bottom,
 * with titles and descriptions rewritten from string resources. It also classifies good IDs as
 * monthly or yearly. If PayHelper has no goods yet, getDisplaySku starts a restore and emits the
 * pair only when the reload callback fires. goodStatus trusts a service entry's subscription
 * period when one exists, otherwise it checks the ID text.
 */
package com.braletor.vakie.iap

import androidx.fragment.app.FragmentActivity
import b.a.s
import b.a.w
import com.braletor.vakie.billing.GoodType
import com.braletor.vakie.billing.IapListener
import com.braletor.vakie.billing.PayHelper
import com.braletor.vakie.utils.ApplicationHolder.getApplication
import com.dordeno.mobile.componnent.qviapservice.abroad.AbroadIapService
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetail
import java.util.Locale

object IapSkus {

    /**
     * Either list element can be null when PayHelper has no goods of that type.
     */
    fun getDisplaySku(fragAct: FragmentActivity): s<List<SkuDetail?>> {
        return s.a(w<List<SkuDetail?>> {
            if (PayHelper.isAvailable().goodsList().isEmpty()) {
                PayHelper.isAvailable().restore(
                    fragAct,
                    object : IapListener {
                        override fun whenSkuReload(): Boolean {
                            it.onSuccess(listOf(getTopSku(), getBottomSku()))
                            return true
                        }
                    }
                )
            } else {
                it.onSuccess(listOf(getTopSku(), getBottomSku()))
            }

        })
    }

    /**
     * Full-match regex patterns for the uppercased period, where "." matches any one character.
     * "P1M" and "P3M" count as monthly, but "P12M" does not.
     */
    private const val checkMonthly = "P.M"
    private const val checkYearly = "P.Y"


    @JvmStatic
    fun isGoodMonthly(goodId: String?): Boolean {
        return goodStatus(goodId, checkMonthly, "monthly")
    }

    @JvmStatic
    fun isGoodYearly(goodId: String?): Boolean {
        return goodStatus(goodId, checkYearly, "yearly")
    }

    private fun goodStatus(
        goodId: String?,
        regPeriod: String,
        contains: String
    ): Boolean {
        // A null ID is never a match. If an entry exists for goodId, its period alone decides, so
        // a mismatch gives false with no fallback. With no entry, an ID like "vip_yearly" counts
        // as yearly.
        return goodId != null &&
                AbroadIapService.getInstance().c()[goodId]?.let {
                    it.subscriptionPeriod.uppercase(Locale.CHINA).matches(Regex(regPeriod))
                } ?: goodId.lowercase(Locale.CHINA).contains(contains)
    }

    /**
     * Goods that are neither yearly nor monthly get the week label, and unless detail.a() is true
     * their name is left unchanged.
     */
    private fun textRest(detail: SkuDetail) {
        val mark =
            if (isGoodYearly(detail.id)) {
                getApplication().getString(R.string.year)
            } else if (isGoodMonthly(detail.id)) {
                getApplication().getString(R.string.month)
            } else {
                getApplication().getString(R.string.week)
            }
        if (detail.a()) {
            detail.name = getApplication().getString(R.string.iap_goods_free_title)
            detail.g(getApplication().getString(
                R.string.iap_goods_free_des,
                "${detail.f()}/$mark"
            ))
        } else if (isGoodYearly(detail.id)) {
            detail.name = getApplication().getString(R.string.iap_top_goods_title)
            detail.g(
                getApplication().getString(R.string.iap_top_goods_des, "${detail.f()}/$mark"))
        } else if (isGoodMonthly(detail.id)) {
            detail.name = getApplication().getString(R.string.txt_month_title_detail, "${detail.f()}/$mark")
            detail.g("")
        }
    }

    /**
     * Each call rewrites the name and description of the returned SkuDetail through textRest.
     */
    fun getTopSku(): SkuDetail? = PayHelper.isAvailable().getGoods(GoodType.Monthly_03)?.also {
        textRest(it)
    }

    fun getBottomSku(): SkuDetail? = PayHelper.isAvailable().getGoods(GoodType.Yearly_01)?.also {
        textRest(it)
    }


}
