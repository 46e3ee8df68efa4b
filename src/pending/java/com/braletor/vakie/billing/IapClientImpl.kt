/*
 * Runs in-app purchases through AbroadIapService: connecting to Google billing, paying for a
 * GoodType, restoring purchases, and reading goods, purchase records and VIP state. Connection is
 * started once by connectCheckObservable, which hands the service a context of keys and ids and
 * pushes each connection outcome into connectPublish; the inConnectProcess flag keeps a second
 * caller from starting another connection. Restores run only after a true connection value
 * arrives. If the goods list is empty, pay first restores and retries from the reload callback.
 * After a successful payment that does not yet show VIP, it restores again.
 */
package com.braletor.vakie.billing

import android.content.Context
import androidx.fragment.app.FragmentActivity
import b.a.d.f
import b.a.d.i
import b.a.i.a_2
import b.a.k
import com.appsflyer.AppsFlyerLib
import com.braletor.vakie.router.device.DeviceRouter
import com.braletor.vakie.utils.AppStateModel
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.Logger
import com.braletor.vakie.utils.QuZoneModel
import com.braletor.vakie.utils.ToastUtils
import com.dordeno.mobile.componnent.qviapservice.abroad.AbroadIapContext
import com.dordeno.mobile.componnent.qviapservice.abroad.AbroadIapService
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetail
import com.dordeno.plugin.payclient.google.GoodsIdsProvider
import com.dordeno.plugin.payclient.google.GooglePaymentMgr
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult
import com.dordeno.jallarix.vivaiap.payment.PayResult
import java.util.concurrent.TimeUnit

class IapClientImpl : IapClient {

    /**
     * Read from a string resource on first use, which happens when the service asks for the public
     * key during ready.
     */
    private val publicKeyLazy: Lazy<String> = lazy {
        ApplicationHolder.getApplication().getString(R.string.google_based64_key)
    }

    override val isVip: Boolean
        get() {
            // True as soon as any GoodType id reports purchased; with no purchased type the loop
            // ends and the result is false.
            for (goodType in GoodType.values()) {
                if (AbroadIapService.getInstance().isPurchased(goodType.id())) {
                    return true
                }
            }
            return false
        }


    // 维护一个连接的状态
    private val connectPublishLazy: Lazy<a_2<Boolean>> = lazy {
        a_2.a<Boolean>()
    }

    /**
     * 避免出现多次执行连接的问题
     */
    @Volatile
    private var inConnectProcess = false

    /**
     * google 连接检测
     * 如果已经连接了直接执行
     * 如果没有连接则提前预连接
     */
    private fun connectCheckObservable(): k<Boolean> {
        // When j() already returns true, the existing stream is returned and ready is not called
        // again.
        val connectPublish = connectPublish
        if (connectPublish.j() == true) {
            return connectPublish
        }
        synchronized(PayHelper::class.java) {
            // A caller that finds a connection in progress gets connectPublish filtered by
            // ConnectedFilter instead of starting a second ready call.
            if (inConnectProcess) {
                return connectPublish.a(ConnectedFilter)
                    .e(3, TimeUnit.SECONDS)
                    .b(connectPublish.j() == true)
            }
            inConnectProcess = true
        }
        // Only subscription ids are supplied through getSubGoodsIds; the unconsumed and consumable
        // id lists are left empty.
        AbroadIapService.getInstance().ready(object : AbroadIapContext {
            override fun getBase64PublicKey(): String {
                return base64EncodedPublicKey
            }

            override fun getGoogleIdProvider(): GoodsIdsProvider {
                return object : GoodsIdsProvider {

                    override fun getUnConsumeGoodsIds(): List<String> {
                        return emptyList();
                    }

                    override fun getSubGoodsIds(): List<String> {

                        return goodIds
                    }

                    override fun getConsumeGoodsIds(): List<String> {
                        return emptyList();
                    }
                }
            }

            override fun getCountryCode(): String {
                return QuZoneModel.getCountryCode()
            }

            override fun getDuid(): String {
                return DeviceRouter.getDuid().toString()
            }

            override fun getUToken(): String? {
                return null
            }

            override fun getFirebaseInstanceId(): String {
                return ""
            }

            override fun getAppsFlyerId(): String {
                return AppsFlyerLib.getInstance().getAppsFlyerUID(geAppContext())
            }

            override fun getZoneName(): String {
                return AppStateModel.getInstance().zoneCode
            }

            override fun geAppContext(): Context {
                return ApplicationHolder.getApplication()
            }

            override fun getConnectionListener(): GooglePaymentMgr.ConnectionListener {
                return object : GooglePaymentMgr.ConnectionListener {

                    override fun onStartConnecting() {
                    }

                    /**
                     * Failure shows a toast, and either way the result is published and the flag
                     * cleared so a later check can try again.
                     */
                    override fun onConnected(isSuccess: Boolean, response: String?) {
                        if (!isSuccess) {
                            ToastUtils.showToast(ApplicationHolder.getApplication(), R.string.gp_connect_failed)
                        }
                        connectPublish.onNext(isSuccess)
                        inConnectProcess = false
                    }

                    override fun onDisconnected() {
                        // A disconnect publishes false and clears the flag, so the next connection
                        // check calls ready again.
                        connectPublish.onNext(false)
                        inConnectProcess = false
                    }
                }
            }

            override fun useNewSkuAPI(): Boolean {
                return false
            }

        })
        return connectPublish
    }

    override fun pay(
        act: FragmentActivity,
        goodId: String,
        callback: ((isSuccess: Boolean, code: Int, message: String) -> Unit)?
    ) {
        // goodId is matched against every GoodType id; an unknown id reaches the callback with
        // code -1.
        val goodType = GoodType.values().find { it.id() == goodId }
        if (goodType != null) {
            pay(act, goodType, callback)
            return
        }
        // 没有匹配的商品
        callback?.invoke(false, -1, "can not find good")
    }


    fun pay(
        act: FragmentActivity,
        goodType: GoodType,
        callback: ((isSuccess: Boolean, code: Int, message: String) -> Unit)?
    ) {
        // 此变量纯局部遍历跟外面没有关系
        val dispatcher = ListenerPayLeak(act, callback)
        val providerGoods = AbroadIapService.getInstance().providerGoods
        // The retry returns true from whenSkuReload after calling pay again with the same
        // activity, type and callback.
        if (providerGoods.all.isEmpty()) {
            // 商品列表为空时先恢复，商品刷新后重试购买
            restore(object : OnIapListener {
                override fun whenSkuReload(): Boolean {
                    pay(act, goodType, callback)
                    return true
                }
            })
            return
        }

        var replaceSkuId: String? = null
        AbroadIapService.getInstance().providerPurchase?.also {
            // The first id of any existing purchase is passed as the SKU to replace; getOrNull
            // keeps an empty list from throwing and leaves it null.
            replaceSkuId = it.allId?.getOrNull(0)
        }
        AbroadIapService.getInstance().purchase(
            act.applicationContext,
            "pay_channel_google",
            goodType.id(),
            object : InformerPayResult() {
                override fun getReplaceSkuId(): String? {
                    return replaceSkuId
                }

                override fun onReceiveResult(payResult: PayResult, extraJsonStr: String?) {
                    onPayResult(payResult, dispatcher)
                }
            })
    }

    /**
     * 执行回调
     */
    private fun onPayResult(
        result: PayResult,
        listener: ListenerPayLeak
    ) {
        // isVip is read here, before the listener is called.
        Logger.log("onResultBack  $isVip")

        listener.dispatchResult(
            result.isSuccess,
            result.code,
            result.message
        )
        // A successful payment that the purchase provider does not yet count as VIP triggers a
        // restore with no listener.
        if (result.isSuccess && !isVip) {
            restore()
        }
    }

    override fun goodsList(): List<SkuDetail> {
        return AbroadIapService.getInstance().providerGoods.all
    }

    private fun getGoodsAdjustTitle(sku: String): SkuDetail? {
        val sku = AbroadIapService.getInstance().providerGoods[sku]
            ?.also {
                // Removes a trailing parenthesised part of the name, for example "Monthly (Vakie)"
                // becomes "Monthly".
                it.name = it.name.replace("\\(.+\\)$".toRegex(), "")
                // The greedy pattern collapses everything from the first "[" to the last "]" into
                // "[]", and then each "[]" becomes the price, so "Save [x] today" with price 4.99
                // gives "Save 4.99 today".
                it.description = it.description.
                replace("\\[[\\w\\W]+\\]".toRegex(), "[]")
                    .replace("[]", it.price)
            }
        return sku
    }

    override fun getGoods(type: GoodType?, id: String?): SkuDetail? {
        return when {
            // A non-null type takes precedence over id; with both null the result is null.
            type != null -> getGoodsAdjustTitle(type.id())
            id != null -> getGoodsAdjustTitle(id)
            else -> null
        }
    }

    override fun restore(listener: OnIapListener?) {
        innerRestore(null, listener)
    }

    override fun restore(activity: FragmentActivity?, listener: OnIapListener) {
        innerRestore(activity, listener)
    }

    /**
     * 恢复购买
     * 可以为空
     */
    fun innerRestore(activity: FragmentActivity?, listener: OnIapListener?) {
        // With no listener, restoreListener stays null and that null is still passed to the add
        // and remove calls.
        val restoreListener = listener?.let { ListenerRestoreLeak(activity, it) }

        // A false connection value does nothing; on an error the listener is removed even if it
        // was never added.
        connectCheckObservable().a(f<Boolean> { connected ->
            if (connected) {
                AbroadIapService.getInstance().addIapListener(restoreListener)
                AbroadIapService.getInstance().restorePurchase()
            }
        }, f<Throwable> {
            it.printStackTrace()
            AbroadIapService.getInstance().removeIapListener(restoreListener)
        })
    }

    fun getPurchaseList(): List<PurchaseRecord> {
        return if (AbroadIapService.getInstance().providerPurchase != null) {
            // When providerPurchase is null, an empty list is returned.
            AbroadIapService.getInstance().providerPurchase.all
        } else {
            emptyList()
        }
    }

    override fun isNotAutoRenewing(): Boolean {
        val list = getPurchaseList()
        // True when no record auto-renews; an empty purchase list also yields true, since 0 equals
        // 0.
        return list.filterNot(PurchaseRecord::isAutoRenewing).size == list.size
    }

    private val base64EncodedPublicKey by publicKeyLazy

    // 观察者订阅模式检测连接
    private val connectPublish by connectPublishLazy



    /**
     * 需要处理的商品ID
     */
    private val goodIds: List<String> by lazy {
        // Built once from all GoodType values in declaration order and handed to the service as
        // the subscription ids.
        GoodType.values()
            .map { it.id() }
    }


    /**
     * Passes only true values, so waiting callers go on only after a successful connection.
     */
    object ConnectedFilter : i<Boolean> {
        override fun test(connect: Boolean): Boolean {
            return connect
        }
    }

}
