/*
 * Declares the contract each billing backend implements, so that IapClientManager can pass it
 * catalog, ownership, purchase, restore and init calls by ClientType.
 */
package com.dordeno.mobile.componnent.qviapservice.base.client

import android.content.Context
import com.dordeno.mobile.componnent.qviapservice.base.callback.IapContext
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseParams
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult
import com.dordeno.jallarix.vivaiap.warehouse.ProviderRes

abstract class AbsIapClient {
    /**
     * IapClientManager.getProviderGoods returns this result unchanged, including null.
     */
    abstract fun getProviderGoods2(): ProviderRes<SkuDetails>?
    abstract fun getProviderPurchase2(): ProviderRes<PurchaseRecord>?
    abstract fun isPurchased(skuBelongId: String): Boolean
    abstract fun purchase(
        context: Context,
        payChannelType:String,
        skuId: String,
        informer: InformerPayResult,
        payParams: PurchaseParams?
    )

    abstract fun restorePurchases()

    /**
     * IapClientManager.initIapClient calls this for each listed type that has a registered client.
     * The other manager calls reach the client without checking whether init ran.
     */
    abstract fun init(context: IapContext)
}
