/*
 * Implements BillingService for Google Play subscriptions on top of AbroadIapService.
 * ensureConnected starts the service once per attempt and shares its connection state through a
 * BehaviorSubject fed by the connection listener; connectAndBind waits on that stream, then
 * registers a BillingCallbackAdapter and restores purchases. purchaseGoodType falls back to a
 * restore and retry while no goods are loaded, and handlePayResult restores again when a
 * successful payment is not yet visible to isSubscribed.
 */
package com.braletor.vakie.billing

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.appsflyer.AppsFlyerLib
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.Logger
import com.braletor.vakie.utils.RegionUtils
import com.braletor.vakie.utils.ToastUtils
import com.dordeno.mobile.componnent.qviapservice.abroad.AbroadIapService
import com.dordeno.mobile.componnent.qviapservice.abroad.AbroadIapContext
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails
import com.dordeno.plugin.payclient.google.GoodsIdsProvider
import com.dordeno.plugin.payclient.google.GooglePaymentMgr
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult
import com.dordeno.jallarix.vivaiap.payment.PayResult
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * This is an implement of abroad google billing
 */
internal class GooglePayManager : BillingService {
    /**
     * Set under the lock before ready() and cleared by the connection listener, so concurrent
     * callers wait instead of connecting twice.
     */
    @Volatile
    private var connecting = false

    private val base64EncodedPublicKey: String by lazy {
        ApplicationHolder.getApplication().getString(R.string.google_based64_key)
    }

    /**
     * Each new subscriber first gets the latest value, which may be a stale false from an earlier
     * failure.
     */
    private val connectPublish by lazy {
        BehaviorSubject.create<Boolean>()
    }

    private val goodIds by lazy {
        SubscriptionPlan.values().map { it.id() }
    }

    /**
     * Check whether it is premium subscription status
     */
    override fun isSubscribed() = SubscriptionPlan.values().any { AbroadIapService.getInstance().isPurchased(it.id()) }

    /**
     * Ensure the billing service is connected
     */
    private fun ensureConnected(): Observable<Boolean> {
        if (connectPublish.value == true) {
            return connectPublish
        }

        synchronized(BillingManager::class.java) {
            if (connecting) {
                // Emits the current value first, then each true; errors once 3 seconds pass
                // without a true after subscribing or after the previous one.
                val first = connectPublish
                    .filter { it }
                    .timeout(3, TimeUnit.SECONDS)
                return first
                    .startWith(connectPublish.value == true)
            }
            connecting = true
        }

        AbroadIapService.getInstance().ready(object : AbroadIapContext {
            override fun getAppContext(): Context = ApplicationHolder.getApplication()

            override fun getBase64PublicKey(): String = base64EncodedPublicKey

            override fun getAppsFlyerId(): String? {
                return AppsFlyerLib.getInstance().getAppsFlyerUID(getAppContext())
            }

            override fun getCountryCode(): String = RegionUtils.getCountryCode()

            override fun getVivaUserToken(): String? = null

            override fun getConnectionListener(): GooglePaymentMgr.ConnectionListener? {
                return object : GooglePaymentMgr.ConnectionListener {
                    override fun onStartConnecting() {}

                    override fun onConnected(success: Boolean, message: String?) {
                        if (!success) {
                            ToastUtils.showResource(ApplicationHolder.getApplication(), R.string.gp_connect_failed)
                        }
                        // Wakes every waiting subscriber; clearing connecting lets a later call
                        // retry after a failure.
                        connectPublish.onNext(success)
                        connecting = false
                    }

                    override fun onDisconnected() {
                        connectPublish.onNext(false)
                        connecting = false
                    }
                }
            }

            // Only subscription ids are registered, one per SubscriptionPlan; both consumable
            // lists are empty.
            override fun getGoodsIdsProvider(): GoodsIdsProvider {
                return object : GoodsIdsProvider {
                    override fun getConsumeGoodsIds(): MutableList<String> {
                        return mutableListOf()
                    }

                    override fun getUnConsumeGoodsIds(): MutableList<String> {
                        return mutableListOf()
                    }

                    override fun getSubGoodsIds(): List<String> {
                        return goodIds
                    }
                }
            }
        })
        return connectPublish
    }

    override fun purchase(act: FragmentActivity, goodId: String, function: ((success: Boolean, code: Int, message: String?) -> Unit)?) {
        SubscriptionPlan.values().find { it.id() == goodId }?.let {
            purchaseGoodType(act, it, function)
        } ?: let {
            function?.invoke(false, -1, "can not find good")
        }
    }

    fun purchaseGoodType(act: FragmentActivity, goodType: SubscriptionPlan, callback: ((success: Boolean, code: Int, message: String?) -> Unit)?) {
        val resultCallback = PurchaseResultCallback(act, callback)
        val all = AbroadIapService.getInstance().providerGoods.all
        // An empty goods list means SKU details are not loaded yet, so the purchase is deferred to
        // a restore.
        if (all.isNotEmpty()) {
            // The first owned purchase id, or null when there is none, is offered as the SKU to
            // replace.
            val replaceSkuId = AbroadIapService.getInstance().providerPurchase?.allId?.getOrNull(0)
            AbroadIapService.getInstance().purchase(act.applicationContext, "pay_channel_google", goodType.id(), object : InformerPayResult {
                override fun onReceiveResult(payResult: PayResult, extraJsonStr: String?) {
                    handlePayResult(payResult, resultCallback)
                }

                override fun getReplaceSkuId(): String? {
                    return replaceSkuId
                }
            })
        } else {
            restore(object : PayCallback {
                override fun isOwned(): Boolean {
                    // Runs when the restore reaches onSkuReload; returning true makes the adapter
                    // unregister itself directly, since no activity was passed. If goods are still
                    // missing, the retry starts another restore.
                    purchaseGoodType(act, goodType, callback)
                    return true
                }
            })
        }
    }

    private fun handlePayResult(result: PayResult, resultCallback: PurchaseResultCallback) {
        Logger.error("onResultBack  ${isSubscribed()}")
        resultCallback.notifyResult(result.isSuccess, result.code, result.message)
        // The caller is already notified; a listener-less restore refreshes owned purchases that
        // isSubscribed does not yet see.
        if (result.isSuccess && !isSubscribed()) {
            restore()
        }
    }

    override fun getAllGoods() = AbroadIapService.getInstance().providerGoods.all

    /**
     * load goodItem detail info
     */
    private fun loadGoodDetail(goodId: String): SkuDetails? {
        return AbroadIapService.getInstance().providerGoods[goodId]?.apply {
            // Mutates the cached SkuDetails in place; a trailing parenthesised part is cut from
            // the name, e.g. "Premium (Monthly)" becomes "Premium".
            name = name.replace(Regex("\\(.+\\)$"), "")
            // Everything from the first [ to the last ] collapses to [], then each [] becomes the
            // price, e.g. "Only [X] a month" with price "$4.99" gives "Only $4.99 a month".
            setDescription(description.replace(Regex("\\[[\\w\\W]+\\]"), "[]").replace("[]", price))
        }
    }

    override fun getGoods(goodType: SubscriptionPlan?, goodId: String?): SkuDetails? {
        return when {
            // goodType wins when both are given; with neither, nothing is looked up.
            goodType != null -> {
                loadGoodDetail(goodType.id())
            }
            goodId != null -> {
                loadGoodDetail(goodId)
            }
            else -> null
        }
    }

    /**
     * query the buying list
     */
    override fun restore(listener: PayCallback?) {
        connectAndBind(null, listener)
    }

    /**
     * Connects and binds the listener to the activity's lifecycle
     */
    override fun showPurchase(activity: FragmentActivity?, listener: PayCallback) {
        connectAndBind(activity, listener)
    }

    fun connectAndBind(activity: FragmentActivity?, listener: PayCallback?) {
        // Without a listener no adapter is made and the null is passed on unchanged.
        val callback = if (listener != null) BillingCallbackAdapter(activity, listener) else null
        // The subject never completes, so this subscription outlives the first answer: a false is
        // skipped, and every later true registers the callback and restores again.
        ensureConnected().subscribe({
            if (!it) {
                return@subscribe
            }
            AbroadIapService.getInstance().addIapListener(callback)
            AbroadIapService.getInstance().restorePurchase()
        }, {
            it.printStackTrace()
            // On error, such as the timeout in ensureConnected, the adapter is unregistered.
            AbroadIapService.getInstance().removeIapListener(callback)
        })
    }
}
