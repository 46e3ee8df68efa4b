/*
 * Google Play implementation of AbsIapClient that hands each call on to GpPayInitiation or the
 * GpIapDispatcher singleton. init gives the IapContext to GpPayInitiation, which the preference
 * stores in this package read when they first open, so it should run before any purchase, restore
 * or lookup.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

import android.content.Context
import com.dordeno.mobile.componnent.qviapservice.base.callback.IapContext
import com.dordeno.mobile.componnent.qviapservice.base.client.AbsIapClient
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseParams
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult
import com.dordeno.jallarix.vivaiap.warehouse.ProviderRes

class GpIapClient : AbsIapClient() {

    override fun init(iapContext: IapContext) {
        GpPayInitiation.init(iapContext)
    }

    override fun purchase(
        context: Context,
        channelType: String,
        skuId: String,
        informer: InformerPayResult,
        params: PurchaseParams?
    ) {
        val goodsId = skuId
        // channelType is not passed on: the dispatcher always gets the Google channel constant,
        // with the sku id used as the goods id.
        GpIapDispatcher.getInstance().purchase(
            context,
            "pay_channel_google",
            goodsId,
            informer,
            params
        )
    }

    override fun restorePurchases() {
        // Passes false to the dispatcher's restore.
        GpIapDispatcher.getInstance().restorePurchase(false)
    }

    override fun isPurchased(skuId: String): Boolean {
        return GpIapDispatcher.getInstance().isPurchased(skuId)
    }

    override fun getProviderPurchase2(): ProviderRes<PurchaseRecord> {
        return GpIapDispatcher.getInstance().providerPurchase
    }

    override fun getProviderGoods2(): ProviderRes<SkuDetails> {
        return GpIapDispatcher.getInstance().providerGoods
    }

}
