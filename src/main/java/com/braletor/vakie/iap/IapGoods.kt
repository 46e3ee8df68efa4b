/*
 * Loads the monthly and yearly subscription goods from BillingManager and rewrites their display
 * texts from string resources. queryGoods wraps this in an RxJava Single that emits at once when
 * goods are loaded, or else after showPurchase calls back. isMonthly and isYearly classify a sku
 * by its AbroadIapService period, or by a substring of the sku.
 */
package com.braletor.vakie.iap

import androidx.fragment.app.FragmentActivity
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import com.braletor.vakie.billing.BillingManager
import com.braletor.vakie.billing.PayCallback
import com.braletor.vakie.billing.SubscriptionPlan
import com.braletor.vakie.utils.ApplicationHolder
import com.dordeno.mobile.componnent.qviapservice.abroad.AbroadIapService
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails as GoodsItem
import java.util.Locale

object IapGoods {

    /**
     * A fixed locale makes case conversion independent of the device locale.
     */
    private val CHINA = Locale.CHINA

    /**
     * Mutates the item in place. The unit checks yearly before monthly and defaults to week. Free
     * texts take precedence, and a paid item that is neither yearly nor monthly keeps its texts.
     */
    private fun decorateGoods(goodsItem: GoodsItem) {
        val unit = ApplicationHolder.getApplication().getString(
            when {
                isYearly(goodsItem.id) -> R.string.year
                isMonthly(goodsItem.id) -> R.string.month
                else -> R.string.week
            }
        )

        if (goodsItem.isFree) {
            goodsItem.name = ApplicationHolder.getApplication()
                .getString(R.string.iap_goods_free_title)
            goodsItem.description = ApplicationHolder.getApplication()
                .getString(R.string.iap_goods_free_des, goodsItem.price + "/" + unit)
        } else if (isYearly(goodsItem.id)) {
            goodsItem.name = ApplicationHolder.getApplication()
                .getString(R.string.iap_top_goods_title)
            goodsItem.description = ApplicationHolder.getApplication()
                .getString(R.string.iap_top_goods_des, goodsItem.price + "/" + unit)
        } else if (isMonthly(goodsItem.id)) {
            goodsItem.name = ApplicationHolder.getApplication()
                .getString(R.string.txt_month_title_detail, goodsItem.price + "/" + unit)
            goodsItem.description = ""
        }
    }

    fun queryGoods(fragAct: FragmentActivity): Single<List<GoodsItem?>> {
        return Single.create(GoodsSubscriber(fragAct))
    }

    internal class GoodsSubscriber(
        private val activity: FragmentActivity,
    ) : SingleOnSubscribe<List<GoodsItem?>> {
        override fun subscribe(emitter: SingleEmitter<List<GoodsItem?>>) {
            val billingManager = BillingManager.getInstance()
            if (billingManager.getAllGoods().isNotEmpty()) {
                // Either entry is null when its plan is not found.
                emitter.onSuccess(listOf(getMonthlyGoods(), getYearlyGoods()))
                return
            }
            // With no goods loaded, the Single emits only when the callback's isOwned is called.
            BillingManager.getInstance()
                .showPurchase(activity, object : PayCallback {
                    override fun isOwned(): Boolean {
                        emitter.onSuccess(listOf(getMonthlyGoods(), getYearlyGoods()))
                        return true
                    }
                })
        }

    }

    fun getMonthlyGoods(): GoodsItem? {
        val billingManager = BillingManager.getInstance()
        return billingManager.getGoods(SubscriptionPlan.Monthly_03)?.also {
            decorateGoods(it)
        }
    }

    fun getYearlyGoods(): GoodsItem? =
        BillingManager.getInstance().getGoods(SubscriptionPlan.Yearly_01)?.also {
            decorateGoods(it)
        }

    @JvmStatic
    fun isMonthly(sku: String?): Boolean {
        return matchesSku(sku, "P.M", "monthly")
    }

    @JvmStatic
    fun isYearly(sku: String?): Boolean {
        return matchesSku(sku, "P.Y", "yearly")
    }

    /**
     * A known sku's uppercased period must fully match the pattern, whose dot matches any one
     * character: "P1M" matches "P.M", "P12M" does not. An unknown sku falls back to a substring
     * test, so "vip_monthly" counts as monthly.
     */
    private fun matchesSku(sku: String?, skuRegex: String, skuSuffix: String): Boolean {
        if (sku == null) {
            return false
        }
        val goods = AbroadIapService.getInstance().providerGoods[sku]
        return goods?.let { Regex(skuRegex).matches(it.subscriptionPeriod.uppercase(CHINA)) }
            ?: sku.lowercase(CHINA).contains(skuSuffix)
    }

}
