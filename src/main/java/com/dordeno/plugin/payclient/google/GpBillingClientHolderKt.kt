/*
 * Wraps a Play Billing client that connects once at construction and reconnects with doubling
 * delays, reporting connection state to an optional listener. Purchase updates from the billing
 * flow arrive in onPurchasesUpdated and go straight to the listener given at construction. That
 * listener also gets launch failures from both purchase methods and, in one path, purchase-query
 * results. Query, acknowledge and consume calls each start their own coroutine, either on the main
 * dispatcher through a fresh MainScope or on GlobalScope, and report through the callbacks passed
 * in. Several public queries return without any callback when the client is not ready, so callers
 * should wait for onConnected(true) first.
 */
package com.dordeno.plugin.payclient.google

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.LifecycleObserver

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Upper bound on the reconnect delay (900000 ms). Doubling from one second gives delays of 1, 2, 4
 * ... 512 s; the next step, 1024 s, is capped here, and the delay stays at 15 minutes from then
 * on.
 */
private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1000L // 15mins
private const val RECONNECT_TIMER_START_MILLISECONDS = 1L * 1000L // 1S

/**
 * Description  GoogleClient 包装类 进行相关操作
 */
class GpBillingClientHolderKt(
    ctx: Context,
    private val connectionListener: GooglePaymentMgr.ConnectionListener?,
    //collect PurchasesUpdated return result
    private val purchasesUpdatedListener: PurchasesUpdatedListener
) :
    LifecycleObserver, BillingClientStateListener, PurchasesUpdatedListener {
    private val handler = Handler(Looper.getMainLooper())
    private val tag = "GpBillingClient"
    /**
     * Delay for the next scheduled reconnect. It doubles after every scheduling and goes back to
     * the start value only after a successful setup, so both disconnects and failed setups
     * lengthen it.
     */
    private var reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
    /**
     * Built with this object as its purchase listener, so every billing-flow update passes through
     * onPurchasesUpdated. Using the application context keeps the client from holding an Activity.
     */
    private val billingClient = BillingClient.newBuilder(ctx.applicationContext)
        .setListener(this).enablePendingPurchases().build()

    /**
     * Runs after the fields above are initialised, so handler and billingClient already exist when
     * the first connection starts. Setup and disconnect results come back to this object's
     * BillingClientStateListener methods.
     */
    init {
        connectionListener?.onStartConnecting()
        billingClient.startConnection(this)
    }


    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        purchasesUpdatedListener.onPurchasesUpdated(result, purchases)
    }

    /**
     * 支持重连
     */
    override fun onBillingServiceDisconnected() {
        // The retry is scheduled before listeners hear of the disconnect. isReady stays false
        // until a later setup succeeds.
        retryBillingServiceConnectionWithExponentialBackoff()
        connectionListener?.onDisconnected()
    }


    /**
     * 链接结果返回
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(tag, "onBillingSetupFinished: $responseCode $debugMessage")
        // Success resets the backoff, so a later disconnect starts again from one second.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            connectionListener?.onConnected(true, responseCode.toString())
            reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
        } else {
            // Failure is reported only once the delay has grown past four seconds. Trace from a
            // fresh start: failed setups seen at 1000, 2000 and 4000 ms stay silent, and the
            // fourth, at 8000 ms, calls onConnected(false). A retry is scheduled in every case.
            if (isReconnectMoreThan3Times()) {
                connectionListener?.onConnected(false, responseCode.toString())
            }
            retryBillingServiceConnectionWithExponentialBackoff()
        }
    }


    /**
     * 重连，每次间隔翻倍，最长 15 分钟
     */
    private fun retryBillingServiceConnectionWithExponentialBackoff() {
        // The posted reconnect uses the current delay; the doubling below applies to the one after
        // it. The task runs on the main looper, so onStartConnecting is called on the main thread.
        handler.postDelayed({
            connectionListener?.onStartConnecting()
            billingClient.startConnection(this)
        }, reconnectMilliseconds)
        reconnectMilliseconds = Math.min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS)
    }

    /**
     * Compares the next delay rather than a counter. Because disconnects also double the delay,
     * fewer than four failed setups can make this true.
     */
    private fun isReconnectMoreThan3Times() = reconnectMilliseconds > 1000 * 4

    /**
     * return if billingClient is Ready
     */
    fun isReady() = billingClient.isReady

    /**
     * True only for a response code of OK; any other code gives false.
     */
    fun isFeatureSupport(feature: String) =
        billingClient.isFeatureSupported(feature).responseCode == BillingClient.BillingResponseCode.OK

    fun querySkus(skuType: String, skuList: List<String>, responseListener: SkuDetailsResponseListener) {
        // When the client is not ready this returns without calling responseListener, so the
        // callback never fires.
        if (!billingClient.isReady) {
            return
        }
        // A new MainScope for each call runs the suspend query on the main dispatcher, so the
        // listener is invoked on the main thread.
        MainScope().launch {
            val skuDetailsResult = billingClient.querySkuDetails(
                SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
            )
            responseListener.onSkuDetailsResponse(
                skuDetailsResult.billingResult,
                skuDetailsResult.skuDetailsList
            )
        }
    }

    /**
     * Suspend form with no readiness check; the billing result and the possibly null detail list
     * come straight from the library.
     */
    suspend fun queryGkuDetails(skuType: String, skuList: MutableList<String>) =
        billingClient.querySkuDetails(
            SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skuList).build()
        )

    /**
     * Same pattern as querySkus, for product details: a silent return when not ready, otherwise
     * one main-scope coroutine per call.
     */
    fun queryProducts(productList: List<QueryProductDetailsParams.Product>, responseListener: ProductDetailsResponseListener) {
        if (!billingClient.isReady) {
            return
        }
        MainScope().launch {
            val productDetailsResult = billingClient.queryProductDetails(
                QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            )
            responseListener.onProductDetailsResponse(
                productDetailsResult.billingResult,
                productDetailsResult.productDetailsList
            )
        }
    }

    suspend fun queryProductDetails(productList: List<QueryProductDetailsParams.Product>) =
        billingClient.queryProductDetails(
            QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        )


    /**
     * 查询已经购买的商品
     */
    fun queryPurchases(
        purchasesUpdatedListener: PurchasesUpdatedListener,
        listener: GooglePaymentMgr.PurchasesEventListener?
    ) {
        if (!billingClient.isReady) {
            return
        }
        // GlobalScope runs on the default dispatcher, so the passed listener is called off the
        // main thread.
        GlobalScope.launch {
            Log.d(tag, "Refreshing purchases.")
            val purchasesResult = queryPurchases(listener)
            // Receives whichever status and list the private overload returns; see its two return
            // paths below.
            purchasesUpdatedListener.onPurchasesUpdated(
                purchasesResult.billingResult,
                purchasesResult.purchasesList
            )
        }
    }

    /**
     * 分别查询应用内商品和订阅的购买记录
     */
    private suspend fun queryPurchases(purchasesEventListener: GooglePaymentMgr.PurchasesEventListener?): PurchasesResult {
        // Covers a disconnect between the outer check and this coroutine running by answering
        // BILLING_UNAVAILABLE with an empty list.
        if (!billingClient.isReady) {
            return PurchasesResult(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE).build(),
                emptyList()
            )
        }
        // Collects purchases from both queries. A query with a non-OK code adds nothing, but the
        // later steps still run.
        val result: MutableList<Purchase> = ArrayList()
        // The billingClient is ready. You can query purchases here.
        var purchasesResult = billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP)
        var billingResult = purchasesResult.billingResult
        // The event listener sees the raw in-app result whatever its response code.
        purchasesEventListener?.onInAppPurchaseResult(exchangePurchaseResult(purchasesResult))
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(tag, "Problem getting purchases: " + billingResult.debugMessage)
        } else {
            result.addAll(purchasesResult.purchasesList)
        }

        // If there are subscriptions supported, we add subscription rows as well
        if (!isFeatureSupport(BillingClient.FeatureType.SUBSCRIPTIONS)) {
            // Here purchasesUpdatedListener is the constructor's listener, because the public
            // method's parameter is not in scope; it gets the in-app code with the collected list.
            // The caller then also forwards the raw in-app result to its own listener.
            purchasesUpdatedListener.onPurchasesUpdated(billingResult, result)
            return purchasesResult
        }

        purchasesResult = billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS)
        billingResult = purchasesResult.billingResult
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(tag, "Problem getting subscriptions: " + billingResult.debugMessage)
        } else {
            result.addAll(purchasesResult.purchasesList)
        }

        purchasesEventListener?.onSubPurchaseResult(exchangePurchaseResult(purchasesResult))

        Log.d(tag, "Refreshing purchases finished.")
        // Returns the subscription query's code with the combined list. Example: in-app OK with
        // two purchases and subscriptions OK with one gives OK and three purchases. If the
        // subscription query fails instead, the code is the subscription error, but the two in-app
        // purchases are still in the list.
        return PurchasesResult(billingResult, result)
    }

    /**
     * Wraps the same billing result and purchase list in a new PurchasesResult for the event
     * listener.
     */
    private fun exchangePurchaseResult(purchasesResult: PurchasesResult) =
        PurchasesResult(purchasesResult.billingResult, purchasesResult.purchasesList)

    /**
     * 查询历史订单 需要做验签处理逻辑自己做
     */
    fun queryPurchaseHistory(
        skuType: String,
        purchasesEventListener: GooglePaymentMgr.PurchasesEventListener?
    ) {
        // No readiness check here. queryPurchaseHistoryAsync reports through its callback, which
        // forwards the result and record list to the event listener when one is given.
        MainScope().launch {
            billingClient.queryPurchaseHistoryAsync(
                skuType
            ) { billingResult, purchaseHistoryRecordList ->
                purchasesEventListener?.onHistoryPurchaseResult(
                    billingResult,
                    purchaseHistoryRecordList
                )
            }
        }
    }

    /**
     * 确认订单
     */
    fun acknowledgePurchase(
        purchaseToken: String,
        listener: AcknowledgePurchaseResponseListener
    ) {
        // Uses the suspend acknowledgePurchase extension on the main dispatcher; the listener gets
        // the BillingResult for this one token.
        MainScope().launch {
            val build = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken)
            billingClient.acknowledgePurchase(build.build()).let { result ->
                listener.onAcknowledgePurchaseResponse(result)
            }
        }
    }

    /**
     * 完成订单
     */
    fun acknowledgePurchaseList(
        purchaseTokenList: MutableList<String>,
        finishCallback: ((PurchasesResult) -> Unit)?
    ) {
        GlobalScope.launch {
            var billingResult: BillingResult =
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
            // Acknowledges tokens one at a time, waiting 50 ms before each, and keeps only the
            // latest result. Example: with three tokens where the first fails and the last
            // succeeds, OK is reported. An empty list reports the OK preset above.
            for (purchaseToken in purchaseTokenList) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
                delay(50)
                billingResult = billingClient.acknowledgePurchase(acknowledgePurchaseParams)
            }
            // The empty list means the callback carries only a status, never purchases.
            finishCallback?.invoke(PurchasesResult(billingResult, emptyList()))
        }
    }

    /**
     * 完成订单
     */
    fun consumePurchases(
        purchaseTokenList: MutableList<String>,
        finishCallback: ((MutableList<String>) -> Unit)?
    ) {
        GlobalScope.launch {
            val consumePurchaseResults = ArrayList<String>()
            // consumeAsync returns at once and reports through its callback, so this loop does not
            // wait for results; it only pauses 50 ms after each request.
            for (purchaseToken in purchaseTokenList) {
                billingClient.consumeAsync(
                    ConsumeParams.newBuilder().setPurchaseToken(purchaseToken)
                        .build()
                ) { billingResult, _ ->
                    if (billingResult.responseCode ==
                        BillingClient.BillingResponseCode.OK
                    ) {
                        // Only tokens whose consume came back OK are collected; failures leave no
                        // record.
                        consumePurchaseResults.add(purchaseToken)
                    }
                }
                delay(50)
            }
            // Invoked when the loop ends, with the tokens recorded so far. Callbacks that arrive
            // afterwards still add to the same list object.
            finishCallback?.invoke(consumePurchaseResults)
        }
    }

    /**
     * 消耗订单
     */
    fun consumePurchase(purchaseToken: String, finishCallback: ((ConsumeResult) -> Unit)?) {
        MainScope().launch {
            // The suspend consumePurchase extension returns a ConsumeResult that pairs the
            // BillingResult with the purchase token.
            val consumeResult = billingClient.consumePurchase(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build())
            finishCallback?.invoke(consumeResult)
        }
    }

    fun purchase(
        act: Activity,
        sku: SkuDetails,
        @BillingClient.SkuType isSubs: Boolean,
        obfuscatedAccountInfo: Pair<String?, String?>?,
        purchaseToken: String?,
        replaceSkuProrationMode: Int,
        isOfferPersonalized: Boolean = true
    ) {
        MainScope().launch {
            var flowParams = BillingFlowParams.newBuilder()
                .setIsOfferPersonalized(isOfferPersonalized)
            // Subscription update params are added only for a subscription with a non-empty old
            // token; otherwise a plain purchase is launched.
            if (isSubs && !purchaseToken.isNullOrEmpty()) {
                // A mode of 0 maps to the library's UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY
                // constant; any other value is passed through unchanged as the proration mode.
                val updatePurchaseParams = if (replaceSkuProrationMode == 0) {
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(purchaseToken)
                        .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY)
                        .build()
                } else {
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(purchaseToken)
                        .setReplaceSkusProrationMode(replaceSkuProrationMode)
                        .build()
                }

                flowParams = flowParams.setSubscriptionUpdateParams(updatePurchaseParams)
            }
            if (obfuscatedAccountInfo != null) {
                // The account id is set from the first value, as given, whenever the pair itself
                // is non-null.
                flowParams = flowParams.setObfuscatedAccountId(obfuscatedAccountInfo.first)
                // An absent or empty second value (the pay client passes null for an id not in
                // the extras) leaves the profile id unset, and only the account id is sent.
                if (!obfuscatedAccountInfo.second.isNullOrEmpty()) {
                    flowParams = flowParams.setObfuscatedProfileId(obfuscatedAccountInfo.second)
                }
            }
            // launchBillingFlow runs on the main dispatcher and shows the purchase UI over act.
            // Its returned code only says whether the flow started.
            val billingResult = withContext(Dispatchers.Main) {
                billingClient.launchBillingFlow(act, flowParams.setSkuDetails(sku).build())
            }
            // A failed launch is sent to the constructor's listener with null purchases, so launch
            // errors and purchase results reach the same handler. On OK, the outcome arrives later
            // through onPurchasesUpdated.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                purchasesUpdatedListener.onPurchasesUpdated(billingResult, null)
            }
        }
    }

    /**
     * Same flow as the SkuDetails overload, except that the products go in as ProductDetailsParams
     * set on the builder up front, rather than through setSkuDetails at launch.
     */
    fun purchase(
        act: Activity,
        productList: MutableList<BillingFlowParams.ProductDetailsParams>,
        @BillingClient.SkuType isSubs: Boolean,
        obfuscatedAccountInfo: Pair<String?, String?>?,
        purchaseToken: String?,
        replaceSkuProrationMode: Int,
        isOfferPersonalized: Boolean = true
    ) {

        MainScope().launch {
            var flowParams = BillingFlowParams.newBuilder()
                .setIsOfferPersonalized(isOfferPersonalized).setProductDetailsParamsList(productList)
            // Same rule as the other overload: only a subscription with a non-empty old token
            // becomes an update, with mode 0 mapped to the unknown policy.
            if (isSubs && !purchaseToken.isNullOrEmpty()) {
                val updatePurchaseParams = if (replaceSkuProrationMode == 0) {
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(purchaseToken)
                        .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY)
                        .build()
                } else {
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(purchaseToken)
                        .setReplaceSkusProrationMode(replaceSkuProrationMode)
                        .build()
                }

                flowParams = flowParams.setSubscriptionUpdateParams(updatePurchaseParams)
            }
            if (obfuscatedAccountInfo != null) {
                flowParams = flowParams.setObfuscatedAccountId(obfuscatedAccountInfo.first)
                // An absent or empty second value leaves the profile id unset.
                if (!obfuscatedAccountInfo.second.isNullOrEmpty()) {
                    flowParams = flowParams.setObfuscatedProfileId(obfuscatedAccountInfo.second)
                }
            }
            val billingResult = withContext(Dispatchers.Main) {
                billingClient.launchBillingFlow(act, flowParams.build())

            }
            // Non-OK launch codes go to the constructor's listener with null purchases, as in the
            // other overload.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                purchasesUpdatedListener.onPurchasesUpdated(billingResult, null)
            }
        }
    }


}
