/*
 * Routes in-app purchase calls to a billing client chosen by ClientType. Clients are first
 * registered into a shared map, then initialized for the listed types with one IapContext.
 * Purchase, restore, ownership and catalog calls look up the client on each call, log, and
 * delegate. A type with no registered client turns each call into a no-op, false or null. Listener
 * handling is passed to IapNotifier, and one default IapConfig is exposed.
 */
package com.dordeno.mobile.componnent.qviapservice.base.client

import android.content.Context
import com.dordeno.mobile.componnent.qviapservice.base.IapNotifier
import com.dordeno.mobile.componnent.qviapservice.base.IapListener
import com.dordeno.mobile.componnent.qviapservice.base.callback.IapContext
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseParams
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails
import com.dordeno.mobile.componnent.qviapservice.base.log.DebugLogger
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult
import com.dordeno.jallarix.vivaiap.warehouse.ProviderRes

object IapClientManager {
    /**
     * Holds at most one client per type, because registering the same type again replaces the
     * earlier client.
     */
    private val iapClients = HashMap<ClientType, AbsIapClient>()
    private var config: IapConfig = IapConfig()

    private fun getIapClient(type: ClientType): AbsIapClient? {
        return iapClients.get(type)
    }

    fun registerIapClient(type: ClientType, iapClient: AbsIapClient) {
        iapClients.put(type, iapClient)
        DebugLogger.log("register ${type} ==> $iapClient")
    }

    /**
     * Clients are initialized in list order, and unregistered types are skipped silently, so
     * registration must come first. For example, with only A registered, [A, B] initializes A
     * alone.
     */
    fun initIapClient(clientTypeList: List<ClientType>, iapContext: IapContext) {
        clientTypeList.forEach {
            val iapClient = getIapClient(it) ?: return@forEach
            DebugLogger.log("init ${it} ==> $iapClient")
            iapClient.init(
                iapContext
            )
        }
    }

    fun purchase(
        context: Context,
        type: ClientType,
        payChannelType:String,
        skuId: String,
        informer: InformerPayResult,
        params: PurchaseParams?
    ) {
        // With no client for the type, the call returns without logging, and the informer is never
        // invoked.
        val iapClient = getIapClient(type) ?: return
        DebugLogger.log("purchase ${type} ==> SkuId = $skuId, payChannel = $payChannelType")
        iapClient.purchase(context, payChannelType,skuId, informer, params)
    }

    fun restorePurchase(type: ClientType) {
        val iapClient = getIapClient(type) ?: return
        DebugLogger.log("restorePurchase ${type} ==> ")
        iapClient.restorePurchases()
    }

    fun isPurchased(type: ClientType, skuId: String): Boolean {
        val client = getIapClient(type)
        // An unregistered type reports false, the same as a product that is not owned.
        return if (client == null) {
            false
        } else {
            DebugLogger.log("isPurchased ${type} ==> SkuId = $skuId")
            client.isPurchased(skuId)
        }
    }

    fun getProviderPurchase(type: ClientType): ProviderRes<PurchaseRecord>? {
        // Null here means no client is registered, but a registered client may also return null.
        val iapClient = getIapClient(type) ?: return null
        DebugLogger.log("getProviderPurchase ${type} ==> ")
        return iapClient.getProviderPurchase2()
    }

    fun getProviderGoods(type: ClientType): ProviderRes<SkuDetails>? {
        val iapClient = getIapClient(type) ?: return null
        DebugLogger.log("getProviderGoods ${type} ==> ")
        return iapClient.getProviderGoods2()
    }

    /**
     * Listeners live in IapNotifier, separate from the registered clients.
     */
    fun addIapListener(listener: IapListener?) {
        IapNotifier.addListener(listener)
    }

    fun removeIapListener(listener: IapListener?) {
        IapNotifier.removeListener(listener)
    }

    fun getIapConfig(): IapConfig {
        return config
    }
}
